/*
 * Shows a series of numbered image frames one at a time, with a slider and four buttons to step
 * through them, either as an applet or inside a JFrame started from main. init reads parameters,
 * loads frames 0, 1, 2 and so on from the image directory until one fails, then builds the GUI and
 * the first view on the Swing event thread. Every control sets activeFrame and calls updateView,
 * which updates the buttons, slider and counter and asks for a repaint; paint then draws
 * bi[activeFrame] onto the Rysunek panel. The slider range and the layout use totalFrames and the
 * image size found by init, so loading must finish before initGUI runs.
 */
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Animator
 */


public class PSViewer extends JApplet {
	
	private JPanel Rysunek;
	private JSlider Slajder;
	private JButton Next;
	private JButton End;
	private JButton Prev;
	private JButton Begin;
	private JLabel Klatki;
	
	boolean isPlayed = false;
	int timeout = 1;
	// aktualna klatka

	
	int activeFrame = 0;
	
	// całkowita liczba klatek

	
	int totalFrames = 17;
	
	// szerokość/wysokość obrazka

	
	int imageWidth = 580;
	int imageHeight = 100;
	
	// katalog i format zdjęć

	
	String imagesDir = "images//";
	String imagesFormat = "png";
	


	
	// wczytane obrazy

	
	private java.awt.Image[] bi;
	
	/**
	 * Brings every control in line with activeFrame after any move; with a single frame, all four
	 * buttons end up disabled.
	 */
	public void updateView() {
		if (activeFrame==totalFrames-1){ // jesteśmy na końcu!
			End.setEnabled(false);
			Next.setEnabled(false);
		}
		else {
			End.setEnabled(true);
			Next.setEnabled(true);
		}
		if (activeFrame==0){ // jesteśmy na początku!
			Begin.setEnabled(false);
			Prev.setEnabled(false);
		}
		else {
			Begin.setEnabled(true);
			Prev.setEnabled(true);
		}
		// The slider and the label count from 1 while activeFrame counts from 0, so index 4 shows
		// as 5 and "5/17". Setting the slider to its current value fires no change, so the
		// listener's call back into this method does not loop.
		Slajder.setValue(activeFrame+1);
		Klatki.setText((activeFrame+1)+"/"+totalFrames);
		repaint();
	}

	public void initGUI() {
	try{

		GroupLayout thisLayout = new GroupLayout(getContentPane());
		getContentPane().setLayout(thisLayout);
		// Adds 20 pixels of width and 100 of height around the image for margins and the control
		// rows beneath it.
		this.setSize(imageWidth+20, imageHeight+100);
		getContentPane().setBackground(new java.awt.Color(255,255,255));
		{
			// zdjęcie
			Rysunek = new JPanel();
			Rysunek.setSize(imageWidth,imageHeight);
			Rysunek.setBackground(new java.awt.Color(255,255,255));
		}
		{
			Slajder = new JSlider();
			Slajder.setMaximum(totalFrames);
			Slajder.setMinimum(1);
			Slajder.setValue(activeFrame+1);
			Slajder.setBackground(new java.awt.Color(255,255,255));
			Slajder.setForeground(new java.awt.Color(0,128,255));
			Slajder.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {
					// Converts the 1-based slider value back to a 0-based frame index.
					activeFrame = Slajder.getValue()-1;
					updateView();
				}
			});
		}
		{
			Klatki = new JLabel();
			Klatki.setText("");
			Klatki.setHorizontalAlignment(JLabel.CENTER);
			Klatki.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,16));
		}
		{
			Begin = new JButton();
			Begin.setText("|<<");
			Begin.setToolTipText("Przewiń na początek");
			Begin.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					activeFrame = 0;
					updateView();
				}
			});
		}
		{
			Prev = new JButton();
			Prev.setText("<");
			Prev.setToolTipText("Cofnij o jedną klatkę");
			Prev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Clamps at the first frame; the button is also disabled there by updateView.
					activeFrame = activeFrame==0?0:(activeFrame-1);
					updateView();
				}
			});
		}
		{
			Next = new JButton();
			Next.setText(">");
			Next.setToolTipText("Przewiń o jedną klatkę do przodu");
			Next.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Clamps at the last frame, mirroring Prev.
					activeFrame = activeFrame==totalFrames-1? totalFrames-1 : (activeFrame+1);
					updateView();
				}
			});
		}
		{
			End = new JButton();
			End.setText(">>|");
			End.setToolTipText("Przewiń na koniec");
			End.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					activeFrame = totalFrames-1;
					updateView();
				}
			});
		}
		// The image panel takes exactly imageWidth. Under it, indented, sits a 480-wide slider
		// above four 120-wide buttons, with the 84-wide counter label to their right.
		thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.add(thisLayout.createParallelGroup()
				.add(GroupLayout.LEADING, Rysunek, GroupLayout.PREFERRED_SIZE, imageWidth, GroupLayout.PREFERRED_SIZE)
				.add(GroupLayout.LEADING, thisLayout.createSequentialGroup()
						.addPreferredGap(Rysunek, Slajder, LayoutStyle.INDENT)
						.add(thisLayout.createParallelGroup()
								.add(GroupLayout.LEADING, Slajder, GroupLayout.PREFERRED_SIZE, 480, GroupLayout.PREFERRED_SIZE)
								.add(GroupLayout.LEADING, thisLayout.createSequentialGroup()
										.add(Begin, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(Prev, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(Next, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(End, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(Klatki, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap());
		thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
				.addContainerGap()
				.add(Rysunek, GroupLayout.PREFERRED_SIZE, imageHeight, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(thisLayout.createParallelGroup()
						.add(GroupLayout.LEADING, thisLayout.createSequentialGroup()
								.add(Slajder)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(thisLayout.createParallelGroup()
										.add(Begin)
										.add(Prev)
										.add(Next)
										.add(End)))
										.add(GroupLayout.LEADING, thisLayout.createSequentialGroup()
												.add(1)
												.add(Klatki, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)))
												.add(10));
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	}

	public void init() {

		// pobierz parametry

		boolean wset=false,hset=false;
		// Parameters come from the applet tag or, under main, from the stub; each one that is
		// absent keeps its field default.
		String st = getParameter("FORMAT");
		if (st!=null) imagesFormat = st;
		st = getParameter("DIR");
		if (st!=null) imagesDir = st;
		st = getParameter("IMWIDTH");
		// A parsed IMWIDTH can still be raised by a wider frame. An unparseable one falls back to
		// 580 and sets wset, so frame sizes no longer change it.
		if ((st!=null)) try {imageWidth=Integer.parseInt(st);} catch (Exception e) { imageWidth=580; wset=true; }
		st = getParameter("IMHEIGHT");
		// Same rule for height, with an unparseable value falling back to 320.
		if ((st!=null)) try {imageHeight=Integer.parseInt(st);} catch (Exception e) { imageHeight=320; hset=true; }
		
		// Starts with room for at least 32 frames.
		bi = new java.awt.Image[32>totalFrames?32:totalFrames];
		
		// wczytuj kolejne klatki, dopóki pliki się wczytują
		for (int i = 0; i < totalFrames; i++) {
			// Grows the array by 32 past the frame count. For example, after frame 31 loads,
			// totalFrames is 33, so at i=32 the array becomes 65 long.
			if (totalFrames>bi.length) {
				java.awt.Image[] lbi = new java.awt.Image[totalFrames+32];
				for (int j=0;j<bi.length;j++) lbi[j]=bi[j];
				bi=lbi;
			}
			java.awt.Image img = getImage(getURL(imagesDir + Integer.toString(i) +  "." + imagesFormat));
			try {
				MediaTracker tracker = new MediaTracker(this);
				tracker.addImage(img, 0);
				// Blocks until this frame has finished loading or failed.
				tracker.waitForID(0);
				// On failure, the count becomes i, the number of frames loaded, and the loop stops
				// at the break.
				if (tracker.statusID(0, false) != MediaTracker.ERRORED) {
					// The loop limit is raised only when the last expected frame loads, so loading
					// runs on past 17 files. With only 5 files, frame 5 fails and totalFrames
					// becomes 5.
					if (i==totalFrames-1) totalFrames++;
					int iw = img.getWidth(this);
					int ih = img.getHeight(this);
					if (!wset&&iw>imageWidth) imageWidth = iw;
					if (!hset&&ih>imageHeight) imageHeight = ih;
					bi[i] = img;
					continue;
				}
				else 
					totalFrames = i;
			} catch (Exception e) {
				totalFrames = i;
			}
			break;
		}
		
		// With no frames loaded, a single blank frame carrying a message is made so that bi[0] and
		// the 1-based slider still work.
		if (totalFrames==0) { // tablica pusta
			java.awt.image.BufferedImage big;
			totalFrames=1; // mało subtelne rozwiązanie
			bi[0]=big=new java.awt.image.BufferedImage(imageWidth, imageHeight, java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g2d=big.createGraphics();
			g2d.drawString("Brak klatek!", imageWidth/3, imageHeight/2);
		}


		try {
			// Builds the GUI on the event thread and waits, so the controls exist before init
			// returns.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					initGUI();
					updateView();
				}
			});
		} catch (Exception e) {
			System.err.println("createGUI didn't successfully complete");
		}
	}

	// wyświetlamy standardowo - inaczej korzystamy z paint góry Swingu
	public void paint(java.awt.Graphics g) {
		super.paint(g);
		// Draws after super.paint so the panel's own background does not cover the frame; the
		// graphics context from getGraphics is disposed here.
		java.awt.Graphics g2 = Rysunek.getGraphics();
		g2.drawImage(bi[activeFrame], 0, 0, this);
		g2.dispose();
	}
		

	// Build a URL relative to the code base.
	protected URL getURL(String filename) {
		try {
			// Resolves names such as "images//3.png" against the code base; a malformed URL yields
			// null.
			return new URL(getCodeBase(), filename);
		} catch (java.net.MalformedURLException e) {
			System.out.println("Couldn't create image: " + "badly specified URL");
			return null;
		}
	}
	
	public static void main(String[] args) {
	    try {
		UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
	    } catch (Exception e) { e.printStackTrace(); }

	    JFrame f = new JFrame("PSViewer");
	    f.addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent e) {System.exit(0);}
		    });

	    PSViewer applet = new PSViewer();
	    // The stub must be set before init, since getParameter and getCodeBase inside init are
	    // answered by it.
	    applet.setStub(new PSViewerStub(args));
	    applet.init();
	    f.getContentPane().add("Center", applet);
	    f.getContentPane().setPreferredSize(new Dimension(600,400));
	    f.pack();
	    f.setVisible(true);
	}
    }
