/*
 * Supplies an applet with its surroundings when it is started from main instead of a browser. The
 * constructor turns the NAME=VALUE arguments into parameters and points both the document base and
 * the code base at the working directory as a file URL. The object serves as its own
 * AppletContext. Only the parameters, the two bases and getImage return real data; the other
 * methods do nothing or answer with null or an empty result.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Otoczenie apletu uruchomionego przez main: parametry z argumentów NAZWA=WARTOŚĆ,
 * code base to katalog, w którym działa program.
 */
public class PSViewerStub implements AppletStub, AppletContext {

	private Map<String,String> parametry = new HashMap<String,String>();
	private URL katalog;

	public PSViewerStub(String[] args) {
		for (String arg : args) {
			int i = arg.indexOf('=');
			// i>0 skips arguments without '=' and those with an empty name. The value is
			// everything after the first '=', so "A=b=c" maps A to "b=c". A repeated name keeps
			// its last value.
			if (i>0) parametry.put(arg.substring(0,i), arg.substring(i+1));
		}
		try {
			katalog = new File(System.getProperty("user.dir")).toURI().toURL();
		} catch (java.net.MalformedURLException e) {
			// If the URL cannot be built, katalog stays null and both base getters return null.
			e.printStackTrace();
		}
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return katalog; }
	public URL getCodeBase() { return katalog; }
	public String getParameter(String name) { return parametry.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
