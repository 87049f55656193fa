/*
 * Runs the same listing, reading and writing checks on a temporary folder holding docs/a.txt, once
 * through LocalFileRepresentation and once through an FTP server on the loopback address. setUp
 * builds the folder before each test. ftpRoot starts the server and connects an FtpFileSystem to
 * it, check holds the shared assertions, and tearDown stops any server a test started. One test
 * starts no server: it replaces the FTP client with one that returns a fixed listing.
 */
package ro.dalvetec.filesystem;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import junit.framework.TestCase;

import com.enterprisedt.net.ftp.FTPClient;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import ro.dalvetec.filesystem.api.FileAccess;
import ro.dalvetec.filesystem.api.FileRepresentation;
import ro.dalvetec.filesystem.api.FileType;
import ro.dalvetec.filesystem.ftp.FtpFileRepresentation;
import ro.dalvetec.filesystem.ftp.FtpFileSystem;
import ro.dalvetec.filesystem.ftp.FtpServer;
import ro.dalvetec.filesystem.local.LocalFileRepresentation;

/**
 * Lists, reads and writes files of a temporary folder, once through the local file system and once
 * through an FTP server started on the loopback address.
 */
public class FileSystemTest extends TestCase {
	private File dir;
	/**
	 * Set only by ftpRoot, so it stays null in tests that never start the server, and tearDown has
	 * to check for that.
	 */
	private org.apache.ftpserver.FtpServer ftpServer;

	protected void setUp() throws Exception {
		dir = Files.createTempDirectory("fstest").toFile();
		new File(dir, "docs").mkdir();
		FileWriter w = new FileWriter(new File(dir, "docs/a.txt"));
		w.write("first content");
		w.close();
	}

	public void testLocal() throws Exception {
		FileRepresentation root = new LocalFileRepresentation(dir);
		// The folder holds only docs, so the first child is taken as that directory.
		FileRepresentation docs = (FileRepresentation) root.getChildren().get(0);
		assertEquals(FileType.DIRECTORY, docs.getType());
		check(docs, new File(dir, "docs/a.txt"));
	}

	public void testFtp() throws Exception {
		FileRepresentation root = ftpRoot();
		List children = root.getChildren();
		assertEquals(1, children.size());
		FileRepresentation docs = (FileRepresentation) children.get(0);
		assertEquals("docs", docs.getName());
		assertEquals(FileType.DIRECTORY, docs.getType());
		check(docs, new File(dir, "docs/a.txt"));
		// A second expansion lists no child again.
		assertEquals(1, root.getChildren().size());
	}

	public void testFtpNameWithSpaces() throws Exception {
		// The rename keeps the content, so the read below still expects the text written in setUp.
		// The space must survive both the FTP listing and the name used to open the file.
		new File(dir, "docs/a.txt").renameTo(new File(dir, "docs/my notes.txt"));
		FileRepresentation docs = (FileRepresentation) ftpRoot().getChildren().get(0);
		FileRepresentation notes = (FileRepresentation) docs.getChildren().get(0);
		assertEquals("my notes.txt", notes.getName());
		InputStream in = DefaultFileAccess.getInstance().openRead(notes);
		assertEquals("first content", new String(in.readAllBytes(), "ISO-8859-1"));
	}

	public void testFtpGetChild() throws Exception {
		FileRepresentation root = ftpRoot();
		FileRepresentation docs = (FileRepresentation) root.getChildren().get(0);
		assertEquals("docs", root.getParent().getChild(root, "docs").getName());
		check(docs, new File(dir, "docs/a.txt"));
	}

	public void testFtpChildOfRoot() throws Exception {
		FtpFileRepresentation root = (FtpFileRepresentation) ftpRoot();
		// Builds the docs representation directly from the root instead of taking it from a
		// listing, then runs the same checks on it.
		check(new FtpFileRepresentation(root, "docs", FileType.DIRECTORY), new File(dir, "docs/a.txt"));
	}

	public void testFtpListingWithTotal() throws Exception {
		FtpServer server = new FtpServer() {
			public void connect() {
				client = new FTPClient() {
					public String[] dir(String path, boolean full) {
						// The "total 4" line is a summary of the listing, not an entry, so only
						// docs may be returned from these two lines.
						return new String[] {"total 4", "drwxr-xr-x   2 demo demo 4096 Dec 17 08:00 docs"};
					}
				};
			}
		};
		FileRepresentation[] listed = server.listDirectory(".");
		assertEquals(1, listed.length);
		assertEquals("docs", listed[0].getName());
	}

	protected void tearDown() {
		if (ftpServer != null) {
			ftpServer.stop();
		}
	}

	/** Starts an FTP server on the loopback address that serves the folder, and gives its root. */
	private FileRepresentation ftpRoot() throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, which is why the port given to the client is
		// read back from the listener after the server starts.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("demo");
		user.setPassword("secret");
		user.setHomeDirectory(dir.getAbsolutePath());
		// The write permission lets openWrite in check replace the file through FTP.
		user.setAuthorities(java.util.Collections.singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		ftpServer = factory.createServer();
		ftpServer.start();
		FileSystemSettings settings = new FileSystemSettings();
		settings.setHost("127.0.0.1");
		settings.setPort(factory.getListener("default").getPort());
		settings.setUser("demo");
		settings.setPassword("secret");
		FileSystem fs = new FtpFileSystem(settings);
		fs.connect();
		// The first root stands for the user's home, the temporary folder, which the tests expect
		// to list docs.
		return fs.getRoots()[0];
	}

	/** Lists the folder, reads its file and replaces the file's content. */
	private void check(FileRepresentation docs, File onDisk) throws Exception {
		List children = docs.getChildren();
		assertEquals(1, children.size());
		FileRepresentation a = (FileRepresentation) children.get(0);
		assertEquals("a.txt", a.getName());
		assertEquals(FileType.FILE, a.getType());

		FileAccess access = DefaultFileAccess.getInstance();
		InputStream in = access.openRead(a);
		assertEquals("first content", new String(in.readAllBytes(), "ISO-8859-1"));
		in.close();

		OutputStream out = access.openWrite(a);
		out.write("second".getBytes("ISO-8859-1"));
		out.close();
		// The file is read back straight from disk, so this assertion does not rely on the file
		// system under test.
		assertEquals("second", new String(Files.readAllBytes(onDisk.toPath()), "ISO-8859-1"));
		// Writing must replace a.txt in place, leaving the folder with one child.
		assertEquals(1, docs.getChildren().size());
	}
}
