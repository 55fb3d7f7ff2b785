/*
 * Restores the app's PBP.db database from an FTP server, using the 12-character code the user
 * typed. onCreate's button handler checks the code's length and calls RestoreDatabase.
 * RestoreDatabase builds the database path and calls startReceiveThread. That thread copies the
 * shared fields into their m-prefixed copies and runs getFile, which calls GetFileFromFTP. The
 * first six characters of the code name a server directory and the last six name its subdirectory.
 * Status texts set from the worker thread go through showMessage, which posts them to the main
 * thread.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.User;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class RestorePersonalData extends CustomWindow {

	private PBPBO bo;
	private TextView txtPoints;
	private EditText qty;
	private Context context;
	private TextView dateDisplay;
    private Button changeDateBtn;
	private int mYear;
    private int mMonth;
    private int mDay;
    private FoodCategory currFoodCategory = null;
    private Food currFood = null;
    private int mHour;
    private int mMinutes;
    private int mSeconds;

	static final int DATE_DIALOG_ID = 0;
	
	private User currentUser;
	private int uid;
	private String userEmail;
	private String name;
	private String zipFile;
	private PBPApplication pbpApp;
	private File sd;
	private File data;
	private String dbName;
	private String backupCode;
	private String dataCode;
	private TextView backupMessageTxt;
	private String currentDBPath;
	
    private String mbackupCode;
	private File mSD;
	private String mDbname;
	private TextView mbackupMessageTxt;
	private File mdata;
	private String mcurrentDBPath;
   
	/**
	 * Created while the activity object is built, so it is bound to the main thread's Looper.
	 * showMessage posts every status update through it.
	 */
	final Handler mHandler = new Handler();

    // The transfer, run on the receive thread; its messages go to the screen through mHandler
    final Runnable getFile = new Runnable() {
        public void run() {
        	
        	// Runs on the receive thread. The code is cut with substring(0,6) and substring(6,12),
        	// so it must hold at least 12 characters, which onClick ensures. For code
        	// 123456789012, the file is fetched from directory 123456, subdirectory 789012.
        	// Nothing more is shown on false, because GetFileFromFTP has already posted its own
        	// failure text.
        	showMessage(R.string.pleasewaitdownloadinprogress);
        	
        	//Baixa o arquivo PBP.db via FTP
        	if (GetFileFromFTP("backup-server.example", "backup-user@backup-server.example", "FTP_PASSWORD", mbackupCode.substring(0,6), mbackupCode.substring(6,12), mcurrentDBPath)){
        		//Se baixou, escreve a mensagem de sucesso 
        		showMessage(R.string.dbrestored);
        	}
        	
        }
    };

	/**
	 * Copies the fields set on the main thread into the m-prefixed fields, then runs getFile on
	 * the new thread. showMessage writes to mbackupMessageTxt, so the copies come before any
	 * message is posted.
	 */
	protected void startReceiveThread(){
        Thread t = new Thread() {
            public void run() {
            	mbackupCode = backupCode;
            	mSD = sd;
            	mDbname = dbName;
            	mbackupMessageTxt = backupMessageTxt;
            	mdata = data;
            	mcurrentDBPath = currentDBPath;
                
            	getFile.run();
            }
        };
        t.start();		
	}

	// Shows a message in mbackupMessageTxt on the main thread, whichever thread asks.
	private void showMessage(final int message) {
		mHandler.post(new Runnable() {
			public void run() {
				mbackupMessageTxt.setText(getString(message));
			}
		});
	}
	
	/**
	 * Runs on the main thread from onClick. It only prepares paths and starts the download thread,
	 * so the blocking FTP work stays off the UI thread. Any exception here is shown as a centred
	 * toast carrying the exception text.
	 */
	private void RestoreDatabase(String packageName){
		try {
			/*
			 * O "packageName" deverá ser o nome do próprio aplicativo
			 * obtido através do comando "getPackageName".
			 */
			backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));
	        //Verifica se o armazenamento externo está disponível
	        sd = Environment.getExternalStorageDirectory();

	        // Only a null result stops the restore. The file is not written to external storage;
	        // the download goes to the internal database path built below.
	        if (sd == null) {
	        	//Se não achar a pasta, a mensagem de erro será exibida
				backupMessageTxt.setText(getString(R.string.sdnotavailable));
				backupMessageTxt.postInvalidate();
	        	
	        } else {
	        	//monta o caminho do banco de dados do aplicativo
				data = Environment.getDataDirectory();
				// java.io.File collapses the repeated slashes when this string is turned into a
				// File later. With a data directory of /data, this gives
				// /data/data/<package>/databases/PBP.db.
				currentDBPath = data + "//data//" + packageName + "//databases//" + "PBP.db";
				startReceiveThread();
	        }
	        
		} catch (Exception e) {

			Toast toast = Toast.makeText(
					getBaseContext(),
					"Error" + " :: " + e.toString(),
					Toast.LENGTH_LONG);
			toast.setGravity(
					Gravity.CENTER, 0, 0);
			toast.show();
		} 	        		
	}
	    
	/**
	 * Returns true only when login succeeded, both directories were entered, retrieveFile reported
	 * success and the temporary file was renamed onto fileName. Every false path posts its own
	 * message first, so callers add only the success text. It does blocking network I/O, so it is
	 * called from the receive thread.
	 */
	public Boolean GetFileFromFTP( 
	            String server, 
	            String user, 
	            String password, 
	            String serverPath, 
	            String serverSubPath, 
	            String fileName) { 
		
		Boolean downloaded;
	    FTPClient ftp = new FTPClient(); 
	    try { 
	    	
	        ftp.connect(server,FTP.DEFAULT_PORT); 
	        Boolean connected = ftp.login(user, password);
	        // The last reply code must be a 2xx completion and login must have returned true.
	        // Either failing leads to the server-not-reachable message, including a rejected
	        // login.
	        if (FTPReply.isPositiveCompletion(ftp.getReplyCode()) && connected)
	        {               
	            try {
	            	
	            	//entra no diretorio [serverPath]
	                Boolean ret = ftp.changeWorkingDirectory(serverPath);

	                //se o diretorio [serverPath] não existir, exibe a mensagem de código inválido
	                if (ret == false){
	                	backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));
	                	showMessage(R.string.invalidbackupcode);
	                	downloaded = false;
	                }else{
	                	//se o diretório existir entra no subdiretório [serverSubPath]
	                	Boolean ret2 = ftp.changeWorkingDirectory(serverSubPath);
	                	
	                	//se o diretorio [serverSubPath] não existir, exibe a mensagem de código inválido
	                	if (ret2 == false){
	                		backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));
	                		showMessage(R.string.invalidbackupcode);
	                		downloaded = false;
	                	}else{
	                		//se o diretorio existir, baixa o arquivo PBP.db que contêm todos os dados do usuário,
	                		//primeiro ao lado do banco; o banco só é trocado quando o arquivo veio inteiro.
		                	ftp.enterLocalPassiveMode();
		                	ftp.setFileType(FTP.BINARY_FILE_TYPE);
	
		                	data = Environment.getDataDirectory();
		                	// The transfer writes to fileName plus .download, so an interrupted or
		                	// failed transfer never overwrites the live database.
		                	File download = new File(fileName + ".download");
		                	BufferedOutputStream buffOut = new BufferedOutputStream( 
		                        new FileOutputStream( 
		                        download));
		                	// The stream is closed in finally, even if retrieveFile throws. This
		                	// flushes the buffered bytes into the temporary file before the
		                	// rename.
		                	try {
		                		ret2 = ftp.retrieveFile("PBP.db", buffOut); 
		                	} finally {
		                		buffOut.close();
		                	}
		                    ftp.logout();
		                    ftp.disconnect();
		                    // && short-circuits, so the rename is tried only after a successful
		                    // transfer. If either the transfer or the rename fails, the partial
		                    // file is deleted and a failure message is posted.
		                    downloaded = ret2 && download.renameTo(new File(fileName));
		                    if (!downloaded) {
		                    	download.delete();
		                    	showMessage(R.string.failtodownloadthebackup);
		                    }
	                	}
	                } 
	            } 
	            catch (Exception e) { 
	            	showMessage(R.string.failtodownloadthebackup);
	            	downloaded = false;
	            } 
	        } 
	        else 
	        {
				this.backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));
				showMessage(R.string.backupservernotreachable);
            	downloaded = false;
	        }
	    } 
	    catch (Exception e) { 

        	showMessage(R.string.failtodownloadthebackup);
        	downloaded = false;
	    }
	    finally {
	    	//o ftp é desconectado em qualquer saída
	    	if (ftp.isConnected()) {
	    		// Errors from this disconnect are swallowed, so they cannot replace the result or
	    		// message already chosen above.
	    		try {
	    			ftp.disconnect();
	    		} catch (IOException e) {
	    		}
	    	}
	    }
		return downloaded;
	}
	
	/**
	 * Wires the confirm button; the user's code drives the whole restore.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		context = getApplicationContext();
		
		setContentView(R.layout.restorepersonaldata);
		
		Button confirmBtn = ((Button) findViewById(R.id.confirmbtn));
		confirmBtn.setOnClickListener(new OnClickListener(){          
            
			//Ação a ser tomada após clicar na ação de confirmação de busca do backup
			public void onClick(View view) {
				 
				backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));
				backupMessageTxt.setVisibility(View.VISIBLE);
				
				Button confirmBtn = ((Button) findViewById(R.id.confirmbtn));
				// The button is hidden while a restore is under way, which stops a second press
				// from starting another receive thread. In this file it becomes visible again only
				// when the code has the wrong length.
				confirmBtn.setVisibility(View.GONE);
				
				//Pega o código informado pelo usuário 
				TextView backupCodeTxt = ((TextView) findViewById(R.id.backupCode));
				// Only the length is checked, not the characters. For example, abc is rejected
				// here, while any 12-character text goes on to the server, where a missing
				// directory gives the invalid-code message.
				dataCode = backupCodeTxt.getText().toString();
				
				//Se o código não tem exatamente 12 caracteres a mensagem abaixo é dada, caso contrário, o processo de baixar o backup via FTP se inicia.
				if (dataCode.length() != 12){
					backupMessageTxt.setText(getString(R.string.invalidbackupcode));
					confirmBtn.setVisibility(View.VISIBLE);
				}else{
					backupMessageTxt.setText(getString(R.string.pleasewaitdownloadinprogress));

					//Seta os parâmetros e começa a fazer a busca
					backupCode = dataCode;
					// dbName is copied to the thread, but both sides of the transfer use the fixed
					// name PBP.db.
					dbName = "PBP.db";
					
					RestoreDatabase(getPackageName());
                }

			}
		});  
	}

	/**
	 * Bound from the layout as a click handler. Finishing the activity does not stop a download
	 * thread that is already running.
	 */
	public void back(View view) {
		finish();
    }

}
