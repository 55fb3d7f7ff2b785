/*
 * Robolectric tests that save the app's database to a local backup server under a twelve-character
 * code and restore it from that code. Before each test a user is added and the app's PBP.db is
 * copied to the path a device uses, and the tests compare that file's bytes with the server's
 * copy. BackupServer starts once for the class and stops once after it. The server-down test stops
 * it and restarts it in a finally block. confirmWhileHeld holds the server so the screen's
 * in-progress state can be checked, and awaitMessage polls the message view until the transfer
 * thread's result shows.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataBackupTest extends AppTestSupport {

	/**
	 * The device-side copy that saving reads and restoring overwrites; placeDatabase recreates it
	 * before every test.
	 */
	private File deviceDb;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for all tests; each test assumes it is running, which is why the
		// server-down test restarts it in its finally block.
		BackupServer.start();
	}

	@AfterClass
	public static void stopServer() {
		BackupServer.stop();
	}

	/** The app's PBP.db where a device holds it: <data>/data/<package>/databases/PBP.db. */
	@Before
	public void placeDatabase() throws Exception {
		// The user is added first so the copy below is taken after that change to the database.
		addUser("Maria", "F");
		deviceDb = new File(Environment.getDataDirectory(), "data/" + app.getPackageName() + "/databases/PBP.db");
		// Files.copy does not create missing parent directories, so they are made first.
		deviceDb.getParentFile().mkdirs();
		// Without REPLACE_EXISTING, Files.copy throws when the target file already exists.
		Files.copy(app.getDatabasePath("PBP.db").toPath(), deviceDb.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void savedDatabaseComesBackByItsCode() throws Exception {
		// Reference bytes: the server copy must match them, and so must the device file after
		// restore.
		byte[] saved = Files.readAllBytes(deviceDb.toPath());
		SavePersonalData save = start(SavePersonalData.class);
		String code = text(save, R.id.backupCode);
		// The first six characters name a folder under BackupServer.HOME and the last six a
		// subfolder, as the server path below shows.
		assertEquals(12, code.length());
		// no code tells another: a second screen's code shares not even its folder
		assertNotEquals(code.substring(0, 6), text(start(SavePersonalData.class), R.id.backupCode).substring(0, 6));
		// The returned message is the final one, read after the held transfer was released.
		assertEquals(save.getString(R.string.dbsaved), confirmWhileHeld(save, R.string.dbsaved));
		// For a code of 123456654321 the file is HOME/123456/654321/PBP.db.
		File onServer = new File(BackupServer.HOME, code.substring(0, 6) + "/" + code.substring(6) + "/PBP.db");
		assertArrayEquals(saved, Files.readAllBytes(onServer.toPath()));

		// The device file is overwritten with three bytes, so the final byte comparison passes
		// only if restore really replaced it.
		Files.write(deviceDb.toPath(), new byte[] { 1, 2, 3 });
		RestorePersonalData restore = start(RestorePersonalData.class);
		((EditText) restore.findViewById(R.id.backupCode)).setText(code);
		assertEquals(app.getString(R.string.dbrestored), confirmWhileHeld(restore, R.string.dbrestored));
		assertArrayEquals(saved, Files.readAllBytes(deviceDb.toPath()));
	}

	@Test
	public void codesTheServerDoesNotHoldAreRefused() throws Exception {
		// Folder 999999 exists with no subfolder, so a code for it is refused, not failed.
		new File(BackupServer.HOME, "999999").mkdirs();
		byte[] local = Files.readAllBytes(deviceDb.toPath());
		String invalid = app.getString(R.string.invalidbackupcode);
		// Eleven characters, one short of twelve, is refused as invalid.
		assertEquals(invalid, restore("99999912345"));
		// No folder 888888 exists, so the code is refused.
		assertEquals(invalid, restore("888888123456"));
		// The folder exists but its 123456 subfolder does not.
		assertEquals(invalid, restore("999999123456"));
		// the folders are there but the file is not: the device's database stays as it was
		new File(BackupServer.HOME, "777777/123456").mkdirs();
		// With both folders present but no PBP.db, the answer is a download failure, not an
		// invalid code.
		assertEquals(app.getString(R.string.failtodownloadthebackup), restore("777777123456"));
		assertArrayEquals(local, Files.readAllBytes(deviceDb.toPath()));

		// With the device database gone, saving stops with a toast before any transfer, so no
		// server message is awaited.
		deviceDb.delete();
		SavePersonalData save = start(SavePersonalData.class);
		save.findViewById(R.id.confirmbtn).performClick();
		assertEquals("File not found", lastToast());
	}

	@Test
	public void serverDownFailsSaveAndRestore() throws Exception {
		// the server cannot make the code's folder: a file stands in its place
		SavePersonalData refused = start(SavePersonalData.class);
		// A plain file with the folder's name keeps the server from creating that folder, so
		// sending fails while the server is still up.
		new File(BackupServer.HOME, text(refused, R.id.backupCode).substring(0, 6)).createNewFile();
		refused.findViewById(R.id.confirmbtn).performClick();
		assertEquals(refused.getString(R.string.failttosendthebackup), awaitMessage(refused));

		BackupServer.stop();
		try {
			SavePersonalData save = start(SavePersonalData.class);
			save.findViewById(R.id.confirmbtn).performClick();
			assertEquals(save.getString(R.string.failttosendthebackup), awaitMessage(save));
			// With the server stopped, restore reports a download failure rather than an invalid
			// code.
			assertEquals(app.getString(R.string.failtodownloadthebackup), restore("999999123456"));
		} finally {
			BackupServer.start();
		}
	}

	/**
	 * Opens a fresh restore screen, types the code, confirms, and returns the final message.
	 */
	private String restore(String code) throws Exception {
		RestorePersonalData restore = start(RestorePersonalData.class);
		((EditText) restore.findViewById(R.id.backupCode)).setText(code);
		restore.findViewById(R.id.confirmbtn).performClick();
		return awaitMessage(restore);
	}

	/** Confirms while the server holds the transfer: the screen goes on meanwhile. Then the final message. */
	private String confirmWhileHeld(Activity screen, int done) throws Exception {
		// The hold comes before the click so the transfer cannot finish before the in-progress
		// check.
		BackupServer.hold();
		screen.findViewById(R.id.confirmbtn).performClick();
		// Running the main looper shows what the screen sets on confirm, and that must not yet be
		// the done message.
		idle();
		assertNotEquals(screen.getString(done), text(screen, R.id.backupMessage));
		// After release the transfer can complete and post its result.
		BackupServer.release();
		return awaitMessage(screen);
	}

	/** The backup message once the transfer thread's result has reached the main looper. */
	private String awaitMessage(Activity screen) throws Exception {
		TextView message = (TextView) screen.findViewById(R.id.backupMessage);
		String waiting = screen.getString(R.string.pleasewaitdownloadinprogress);
		// Up to 100 rounds of 50 ms, about five seconds; the first text that is neither empty nor
		// the waiting text is returned.
		for (int i = 0; i < 100; i++) {
			// The looper runs first so a result posted from the transfer thread reaches the view
			// before it is read.
			idle();
			String text = message.getText().toString();
			if (!text.isEmpty() && !text.equals(waiting))
				return text;
			Thread.sleep(50);
		}
		// On timeout the current text is returned, so the caller's assertion fails showing it.
		return message.getText().toString();
	}
}
