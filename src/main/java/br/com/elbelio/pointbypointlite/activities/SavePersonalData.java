/*
 * Uploads the app's PBP.db database to an FTP server under a freshly drawn 12-digit code, which
 * the user needs to restore the data later. onCreate draws the code and shows it. The confirm
 * button calls BackupDatabase, which checks that the database file exists and then calls
 * startSendThread. That thread copies the shared fields and runs sendFile, which calls
 * SendFileThroughFTP with the code split into a six-digit directory and a six-digit subdirectory.
 * Status texts from the worker go through showMessage, which posts them to the main thread.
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class SavePersonalData extends CustomWindow {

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
    private TextView backupCodeTxt;
    
	/**
	 * Created while the activity object is built, so it is bound to the main thread's Looper. All
	 * status texts from the send thread pass through it.
	 */
	final Handler mHandler = new Handler();

    // The transfer, run on the send thread; its messages go to the screen through mHandler
    final Runnable sendFile = new Runnable() {
        public void run() {
        	
        	// Runs on the send thread. The uploaded path is currentDBPath, which BackupDatabase
        	// has already made absolute. For code 048213907654, the file goes to directory 048213,
        	// subdirectory 907654. On false, SendFileThroughFTP has already posted a failure text.
        	showMessage(R.string.pleasewaitdownloadinprogress);
        	
        	//Envia o arquivo PBP.db via FTP
        	if (SendFileThroughFTP("backup-server.example", "backup-user@backup-server.example", "FTP_PASSWORD", mbackupCode.substring(0,6), mbackupCode.substring(6,12), currentDBPath)){
        		//Se enviou, escreve a mensagem de sucesso 
        		showMessage(R.string.dbsaved);
        	}
        	
        }
    };

	/**
	 * Copies the main-thread fields into the m-prefixed fields, then runs sendFile on the new
	 * thread. mbackupMessageTxt must be set before showMessage runs, and this order ensures it.
	 */
	protected void startSendThread(){
        Thread t = new Thread() {
            public void run() {
            	mbackupCode = backupCode;
            	mSD = sd;
            	mDbname = dbName;
            	mbackupMessageTxt = backupMessageTxt;
            	mdata = data;
            	mcurrentDBPath = currentDBPath;
                
            	sendFile.run();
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
	 * Resolves the database file under the data directory and starts the upload only if the file
	 * exists; otherwise it shows a File not found toast. With data directory /data and package p,
	 * new File(data, path) gives /data/data/p/databases/PBP.db.
	 */
	private void BackupDatabase(String packageName, String dbName, String backupCode){
		try {
			/*
			 * Caso a cópia de segurança seja feita através do aplicativo então o "packageName" deverá ser o nome do 
			 * próprio aplicativo obtido através do comando "getPackageName". Já o "dbName" deve ser o nome exato do banco de dados dado 
			 * pelo desenvolvedor na classe responsável pela abertura do banco. Já o "backupCode" são 12 dígitos aleatórios, 
			 * que ninguém deduz da data nem de outro código.
			 */
			backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));			
	        data = Environment.getDataDirectory();
            currentDBPath = "//data//" + packageName	+ "//databases//"	+ dbName;
            File currentDB = new File(data, currentDBPath);
            if (currentDB != null && currentDB.exists()) {            	
     			// The absolute form replaces the relative path, so the send thread opens the full
     			// path.
     			currentDBPath = currentDB.getAbsolutePath();
     			startSendThread();
            }else{
				Toast toast = Toast.makeText(
						getBaseContext(),
						"File not found",
						Toast.LENGTH_LONG);
				toast.setGravity(
						Gravity.CENTER, 0, 0);
				toast.show();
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
	 * Returns true only if both directories could be entered and storeFile succeeded. Every false
	 * path posts its own message before returning. The finally block closes the connection on
	 * every exit, including the early return after a failed login.
	 */
	public Boolean SendFileThroughFTP( 
	            String server, 
	            String user, 
	            String password, 
	            String serverPath, 
	            String serverSubPath, 
	            String fileName) { 

	    FTPClient ftp = new FTPClient(); 
	    try { 
	    	
	        ftp.connect(server,FTP.DEFAULT_PORT); 
	        Boolean connected = ftp.login(user, password); 
	        // A non-2xx reply or a refused login returns false at once. finally still runs and
	        // disconnects.
	        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !connected)
	        {               
				backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));
				showMessage(R.string.backupservernotreachable);
				return false;
	        }
	            // A failed makeDirectory does not stop the upload, for instance when the directory
	            // already exists from an earlier backup. Only the two changeWorkingDirectory
	            // results, joined with &&, decide.
	            try {
		                //se o diretorio [serverPath] não existir o mesmo será criado
						Boolean ret = ftp.makeDirectory(serverPath);
		                //entra no diretorio [serverPath]
		                ret = ftp.changeWorkingDirectory(serverPath);
		                //cria o subdiretório com o restante do código de backup
		                ftp.makeDirectory(serverSubPath);
		                //entra no diretorio [serverPath]/[serverSubPath]; sem os dois, nada é enviado
		                ret = ret && ftp.changeWorkingDirectory(serverSubPath);
		                //seta o tipo do arquivo para BINARY_FILE_TYPE
		            	ftp.setFileType(FTP.BINARY_FILE_TYPE);
		                //passa o PBP.db para um buffered input stream
		            	BufferedInputStream buffIn;
		            	// The local file is opened before the transfer. A missing file throws here
		            	// and ends in the inner catch with the send-failure message.
		            	buffIn = new BufferedInputStream(new FileInputStream(fileName));
		            	ftp.enterLocalPassiveMode();
		            	try {
		            		// When ret is already false, && skips storeFile, so nothing is stored
		            		// outside the code's subdirectory.
		            		ret = ret && ftp.storeFile("PBP.db", buffIn);
		            	} finally {
		            		//fecha o buffered input stream
		            		buffIn.close();
		            	}
		            	//desconecta o ftp.
		            	ftp.logout();
			            ftp.disconnect();
			            //só é sucesso se o servidor guardou o arquivo
			            if (!ret)
			            	showMessage(R.string.failttosendthebackup);
			            // ret is true only when both directories were entered and the server
			            // accepted the file.
			            return ret;
	            } 
	            catch (Exception e) { 
					backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));
					showMessage(R.string.failttosendthebackup);
					return false;
	            } 
	    } 
	    catch (Exception e) { 
			backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));
			showMessage(R.string.failttosendthebackup);
  			return false;
	    }
	    finally {
	    	//o ftp é desconectado em qualquer saída
	    	if (ftp.isConnected()) {
	    		try {
	    			ftp.disconnect();
	    		} catch (IOException e) {
	    		}
	    	}
	    }
	}

	/**
	 * Draws the backup code and shows it before the button is wired, so the code is fixed for the
	 * life of this screen.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		context = getApplicationContext();
		
		setContentView(R.layout.savepersonaldata);

		// SecureRandom draws each of the 12 digits independently from 0 to 9, which gives 10^12
		// possible codes. The code is built as text, so leading zeros such as 048213907654 are
		// kept.
		SecureRandom rand = new SecureRandom();
		StringBuilder randomDigits = new StringBuilder();

		for (int i = 0; i < 12; i++)
			randomDigits.append(rand.nextInt(10));
	    dataCode = randomDigits.toString();
				
	    backupCodeTxt = ((TextView) findViewById(R.id.backupCode));
	    backupCodeTxt.setText(dataCode);
	    // backupCode is the value the send thread copies. It is set here, before the button can be
	    // pressed.
	    backupCode = dataCode;
	    
		Button confirmBtn = ((Button) findViewById(R.id.confirmbtn));
		confirmBtn.setOnClickListener(new OnClickListener(){          
            
			//Ação a ser tomada após clicar na ação de confirmação para guardar o backup
			public void onClick(View view) {
				 
				backupMessageTxt = ((TextView) findViewById(R.id.backupMessage));
				backupMessageTxt.setVisibility(View.VISIBLE);

				Toast toast = Toast.makeText(
						getBaseContext(),
						getString(R.string.pleasewaitbackupinprogress),
						Toast.LENGTH_LONG);
				toast.show();
				
				Button confirmBtn = ((Button) findViewById(R.id.confirmbtn));
				// The button is hidden for good, so a second press cannot start another upload
				// with the same code.
				confirmBtn.setVisibility(View.GONE);

				BackupDatabase(getPackageName(), "PBP.db", dataCode);
			}
		});  
	}

	public void back(View view) {
		finish();
    }

}
