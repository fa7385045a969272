import javax.microedition.lcdui.Graphics;

/** The backdrop behind a game: the sky and a few drifting clouds. */
public final class Scene {
	private int width;
	private int height;

	/** cloud positions */
	private int cloudX[] = new int[3];
	private int cloudY[] = new int[3];

	/** Constructor.
	 * @param width
	 * @param height
	 */
	public Scene(int width, int height) {
		this.width = width;
		this.height = height;
		for (int i = 0; i < cloudX.length; ++i) {
			// Clouds start evenly spread: on a 240 px screen at x 0, 80 and 160.
			cloudX[i] = i * width / cloudX.length;
			// Heights alternate: on a 320 px screen y is 32, 96, 32.
			cloudY[i] = height / 10 + (i % 2) * height / 5;
		}
	}

	/** Draw the sky and the clouds. */
	public void render(Graphics g) {
		g.setColor(0x99ccff);
		g.fillRect(0, 0, width, height);
		g.setColor(0xffffff);
		for (int i = 0; i < cloudX.length; ++i) {
			// Each cloud is a 40 px wide ellipse with a 22 px puff above it.
			g.fillArc(cloudX[i], cloudY[i], 40, 16, 0, 360);
			g.fillArc(cloudX[i] + 10, cloudY[i] - 8, 22, 18, 0, 360);
		}
	}

	/** Drift the clouds a pixel, wrapping round the screen. */
	public void update() {
		for (int i = 0; i < cloudX.length; ++i) {
			cloudX[i]++;
			// Once a cloud is past the right edge, it restarts at -40, its own width, and slides
			// in from the left.
			if (cloudX[i] > width) {
				cloudX[i] = -40;
			}
		}
	}

}
