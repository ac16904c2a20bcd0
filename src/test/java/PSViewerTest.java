/*
 * Runs the viewer end to end. klatki writes numbered images into a new temporary folder and
 * returns it as a DIR argument. otworz passes that argument to PSViewer.main and finds the visible
 * window titled PSViewer. pole then reads the viewer's private fields by reflection. Clicks and
 * slider moves run on the event thread through invokeAndWait, so the checks after them see the
 * updated state. Screen colours are read with a Robot, which needs a real display.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the program through PSViewer.main, as a user does, on frames written into a temporary folder.
 */
public class PSViewerTest {

	/**
	 * Frame i is filled with KOLORY[i % 3], so frames 0, 1 and 2 are red, green and blue, and
	 * frame 3 is red again.
	 */
	static final Color[] KOLORY = { Color.RED, Color.GREEN, Color.BLUE };

	// Writes frames 0..count-1 but the skipped ones: frame 0 of the given size, the others 40x30.
	static String klatki(int count, String format, int w, int h, int... skip) throws Exception {
		File dir = Files.createTempDirectory("klatki").toFile();
		dir.deleteOnExit();
		// The label lets a skipped index jump to the next i. For example, count 7 with skip 5
		// writes files 0 to 4 and 6.
		next: for (int i = 0; i < count; i++) {
			for (int s : skip) if (s==i) continue next;
			BufferedImage img = new BufferedImage(i==0?w:40, i==0?h:30, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(KOLORY[i%KOLORY.length]);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			File f = new File(dir, i + "." + format);
			ImageIO.write(img, format, f);
			f.deleteOnExit();
		}
		return "DIR=" + dir.getAbsolutePath() + "/";
	}

	// Closes the windows of earlier starts, then starts the program with the given arguments.
	static PSViewer otworz(String... args) throws Exception {
		// Disposing the earlier windows keeps the search below from returning a window left by an
		// earlier test.
		for (Frame f : Frame.getFrames()) f.dispose();
		PSViewer.main(args);
		// The viewer is taken as component 0 of the content pane. Any other component there fails
		// with a ClassCastException.
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && "PSViewer".equals(f.getTitle()))
				return (PSViewer)((JFrame)f).getContentPane().getComponent(0);
		fail("no PSViewer window");
		return null;
	}

	/**
	 * The cast to T is unchecked, so asking for the wrong type fails at the caller's assignment or
	 * cast.
	 */
	@SuppressWarnings("unchecked")
	static <T> T pole(PSViewer a, String name) throws Exception {
		java.lang.reflect.Field f = PSViewer.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T)f.get(a);
	}

	static void klik(PSViewer a, String button) throws Exception {
		JButton b = pole(a, button);
		// invokeAndWait returns only after doClick and its listeners have finished on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	static void przyciski(PSViewer a, boolean begin, boolean prev, boolean next, boolean end) throws Exception {
		assertEquals(begin, ((JButton)pole(a, "Begin")).isEnabled());
		assertEquals(prev, ((JButton)pole(a, "Prev")).isEnabled());
		assertEquals(next, ((JButton)pole(a, "Next")).isEnabled());
		assertEquals(end, ((JButton)pole(a, "End")).isEnabled());
	}

	static String etykieta(PSViewer a) throws Exception {
		return ((JLabel)pole(a, "Klatki")).getText();
	}

	@Test
	public void startOpensWindowWithLoadedFrames() throws Exception {
		PSViewer a = otworz(klatki(3, "png", 40, 30));
		JFrame f = (JFrame)SwingUtilities.getWindowAncestor(a);
		assertEquals("PSViewer", f.getTitle());
		assertTrue(f.isShowing());
		assertEquals(new java.awt.Dimension(600, 400), f.getContentPane().getSize());
		assertEquals(3, a.totalFrames);
	}

	@Test
	public void loadingStopsAtFirstMissingFileAndGrowsPastArray() throws Exception {
		// With index 5 missing, only the five files before it load. All 40 files of the second
		// folder load.
		assertEquals(5, otworz(klatki(7, "png", 40, 30, 5)).totalFrames);
		assertEquals(40, otworz(klatki(40, "png", 40, 30)).totalFrames);
	}

	@Test
	public void formatParameterPicksFileType() throws Exception {
		assertEquals(2, otworz(klatki(2, "gif", 40, 30), "FORMAT=gif").totalFrames);
		// Without FORMAT the gif files are not counted, and the result is 1, the same as for the
		// empty folder in noFramesGivesPlaceholder.
		assertEquals(1, otworz(klatki(2, "gif", 40, 30)).totalFrames);
	}

	@Test
	public void pictureGrowsToLargestFrameUnlessSizeUnparsable() throws Exception {
		String dir = klatki(2, "png", 700, 400);
		// Frame 0 is 700x400, larger than the requested 100x50, so the picture takes the frame's
		// size. With non-numeric sizes the expected size is 580x320, even though the frame is
		// larger.
		PSViewer a = otworz(dir, "IMWIDTH=100", "IMHEIGHT=50");
		assertEquals(700, a.imageWidth);
		assertEquals(400, a.imageHeight);
		a = otworz(dir, "IMWIDTH=szeroki", "IMHEIGHT=wysoki");
		assertEquals(580, a.imageWidth);
		assertEquals(320, a.imageHeight);
	}

	@Test
	public void noFramesGivesPlaceholder() throws Exception {
		PSViewer a = otworz(klatki(0, "png", 40, 30));
		assertEquals(1, a.totalFrames);
		// With no frames, all four buttons are off and the slider range is 1 to 1.
		przyciski(a, false, false, false, false);
		JSlider s = pole(a, "Slajder");
		assertEquals(1, s.getMinimum());
		assertEquals(1, s.getMaximum());
		assertEquals("1/1", etykieta(a));
	}

	@Test
	public void currentFrameReachesScreen() throws Exception {
		PSViewer a = otworz(klatki(3, "png", 40, 30));
		JPanel rysunek = pole(a, "Rysunek");
		Robot robot = new Robot();
		// p is the panel's top-left corner on screen; kolor samples the pixel 5 pixels right and
		// down from it.
		Point p = rysunek.getLocationOnScreen();
		klik(a, "Next");
		assertEquals(Color.GREEN, kolor(robot, p, Color.GREEN));
		klik(a, "Prev");
		assertEquals(Color.RED, kolor(robot, p, Color.RED));
	}

	// Waits up to two seconds for the colour to appear, and returns the last one read.
	static Color kolor(Robot robot, Point p, Color expected) {
		Color c = null;
		robot.waitForIdle();
		// 40 reads 50 ms apart make up the two seconds. The loop stops at the first match, and the
		// last colour read is returned so that a failing assertEquals shows it.
		for (int i = 0; i < 40 && !expected.equals(c); i++) {
			robot.delay(50);
			c = robot.getPixelColor(p.x + 5, p.y + 5);
		}
		return c;
	}

	@Test
	public void buttonsStepAndDisableAtEnds() throws Exception {
		PSViewer a = otworz(klatki(3, "png", 40, 30));
		// On the first frame Begin and Prev are off, and on the last Next and End are off. The
		// label and the slider count from 1, while activeFrame counts from 0.
		przyciski(a, false, false, true, true);
		assertEquals("1/3", etykieta(a));
		klik(a, "Next");
		assertEquals(1, a.activeFrame);
		assertEquals("2/3", etykieta(a));
		przyciski(a, true, true, true, true);
		klik(a, "End");
		assertEquals(2, a.activeFrame);
		przyciski(a, true, true, false, false);
		klik(a, "Prev");
		assertEquals(1, a.activeFrame);
		klik(a, "Begin");
		assertEquals(0, a.activeFrame);
		assertEquals(1, ((JSlider)pole(a, "Slajder")).getValue());
		przyciski(a, false, false, true, true);
	}

	@Test
	public void sliderShowsChosenFrame() throws Exception {
		PSViewer a = otworz(klatki(3, "png", 40, 30));
		JSlider s = pole(a, "Slajder");
		assertEquals(3, s.getMaximum());
		// Slider value 3 is the third of three frames, which is activeFrame 2.
		SwingUtilities.invokeAndWait(() -> s.setValue(3));
		assertEquals(2, a.activeFrame);
		assertEquals("3/3", etykieta(a));
		przyciski(a, true, true, false, false);
	}
}
