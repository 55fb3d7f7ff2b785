/*
 * FTP server for the backup and restore tests. start empties the home folder, creates the one
 * login with write permission, adds an ftplet that can delay STOR and RETR, and listens on port
 * 21. Tests call hold before an action to keep a transfer waiting, release to let it go, and stop
 * at the end.
 */
package br.com.elbelio.pointbypointlite.activities;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The backup FTP server of the tests: Apache FtpServer on this machine, port 21, with the user and
 * password the app logs in with and a home folder under target/ that starts empty.
 */
final class BackupServer {
	/**
	 * Resolved once against the test JVM's working folder.
	 */
	static final File HOME = new File("target/ftp-home").getAbsoluteFile();

	private static FtpServer server;
	/** While held, a transfer waits (5 s at most) before it starts. */
	private static volatile CountDownLatch held = new CountDownLatch(0);

	static void start() throws Exception {
		if (HOME.exists()) {
			try (Stream<Path> paths = Files.walk(HOME.toPath())) {
				// Reverse order lists children before their folders, so each folder is already
				// empty when it is deleted.
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		HOME.mkdirs();
		BaseUser user = new BaseUser();
		user.setName("backup-user@backup-server.example");
		user.setPassword("FTP_PASSWORD");
		user.setHomeDirectory(HOME.getPath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		users.save(user);
		FtpServerFactory factory = new FtpServerFactory();
		factory.setUserManager(users);
		factory.getFtplets().put("hold", new DefaultFtplet() {
			@Override
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws java.io.IOException {
				if (request.getCommand().equals("STOR") || request.getCommand().equals("RETR"))
					try {
						// With no hold in place the latch is at 0 and this returns at once;
						// otherwise it returns on release or after 5 s, and the command runs
						// either way.
						held.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						// Restores the interrupt flag and lets the command go on.
						Thread.currentThread().interrupt();
					}
				// DEFAULT lets the server handle the command as usual.
				return FtpletResult.DEFAULT;
			}
		});
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		server = factory.createServer();
		server.start();
	}

	static void hold() {
		// A fresh latch of count 1, read by the server's session threads through the volatile
		// field. Each hold needs its own release, and a release with no hold does nothing.
		held = new CountDownLatch(1);
	}

	static void release() {
		held.countDown();
	}

	static void stop() {
		server.stop();
	}
}
