import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Washing Line
 *  Knock the Feline */
public final class WashingLineGameCanvas
		extends Canvas
		implements Runnable {

	private MobilePet midlet = null;
	private PlayerStats playerStats = null;
	private GameContext context = null;

	public Scene scene = null;

	/** cos and sin lookup tables */

	private int cosTable[];
	private int sinTable[];

	/** intro text */
	private String introText = 
		"Your kitten is being naughty, you must teach it a lesson by knocking it off the washing line with balls of wool! "
		+ "Press 'fire' to stop the throw angle indicator.\n\nPress Any Key To Start";

	private boolean showingIntro = true;

	/** Game thread. */
	private Thread gameThread = null;

	/** panel image */
	private Image panelImage;

	/** game bg image */
	private Image backgroundImage;

	/** small UP arrow */
	private Image greenUpImage;

	/** small Down arrow */
	private Image redDownImage;

	/** Money image */
	private Image moneyImage;

	/** thin bar */
	private Image thinBarImage;

	/** menu image */
	private Image menuImage;

	/** frame count for animation */
	private int frameCount = 0;

	/** game duration */
	private long durationSeconds = 60;

	/** time marker */
	private long startTime = 0;

	/** finished */
	private boolean finished = false;

	/** angle image */
	private Image angleImage = null;

	/** angle arm, swings between -44 and 44 */
	private int armAngle = 0;

	/** angle when fire was pressed */
	private int angleAtPress = 0;

	/** throw speed */
	private int throwSpeed = 200;

	/** returning indicator */
	private boolean armReturning = false;

	/** ball images */
	private Image ballImages[] =
			new Image[4];

	/** throw animation x */
	private int ballScreenX;

	/** throw animation y */
	private int ballScreenY;

	/** ball counter */
	private int ballTicks;

	/** ball ready */
	private boolean ballReady = true;

	/** ball thrown */
	private boolean ballThrown = false;

	/** washing image */
	private Image washingImage = null;

	/** messages */
	private Image messageImage = null;

	/** message timer */
	private int messageTimer = 0;

	/** message index */
	private int messageIndex = 0;

	/** hit x */
	private int hitX = 0;

	/** hit y */
	private int hitY = 0;

	/** message offset */
	private int messageOffset = 15;

	/** cat x */
	private int catX = 0;

	/** cat y */
	private int catY = 0;

	/** cat image */
	private Image catImage = null;

	/** cat frame height */
	private int catFrameHeight = 0;

	/** cat frame width */
	private int catFrameWidth = 0;

	/** cat frame */
	private int catFrame = 0;

	/** moving right */
	private boolean catMovingRight = true;

	/** cat speed */
	private int catSpeed  = 3;

	private int hits = 0;
	private int width;
	private int height;

	/** Constructor.
	 * @param midlet
	 * @param playerStats
	 * @param gameContext
	 * @param width
	 * @param height
	 */
	public WashingLineGameCanvas(MobilePet midlet, 
			PlayerStats playerStats, 
			GameContext gameContext,
			int width, int height) {
		setFullScreenMode(true);

		// references
		this.midlet = midlet;
		// context and playerStats must be assigned before reset() below, which calls both.
		this.context = gameContext;
		this.playerStats = playerStats;

		// screen size
		this.width = width;
		this.height = height;

		// reset the game
		this.reset();
	}

	/** Load resources. */
	public final void loadResources() {
		if (context.debug) {
			context.log("WashingLineGameCanvas.loadResources()", true);
		}
		// load the resources
		backgroundImage = GameContext.loadImage("/games/play/bg.png");
		panelImage = GameContext.loadImage("/game_panel.png");
		greenUpImage = GameContext.loadImage("/games/green_up.png");
		GameContext.loadImage("/games/green_down.png");
		GameContext.loadImage("/games/red_up.png");
		redDownImage = GameContext.loadImage("/games/red_down.png");
		moneyImage = GameContext.loadImage("/money.png");
		thinBarImage = GameContext.loadImage("/games/thinbar.png");
		menuImage = GameContext.loadImage("/games/menu.png");
		angleImage = GameContext.loadImage("/games/dis/angle.png");
		washingImage = GameContext.loadImage("/games/dis/washing.png");

		// the message
		messageImage = GameContext.loadImage("/games/dis/msgs.png");

		// catimage
		catImage = GameContext.loadImage("/games/dis/cat_run.png");
		// The cat sheet is two columns by five rows. The column picks the facing direction and the
		// row is animation frame 0 to 4.
		catFrameHeight = catImage.getHeight() / 5;
		catFrameWidth = catImage.getWidth() / 2;
		catFrame = 0;
		catMovingRight = true;



		ballImages[0] = 
			GameContext.loadImage("/games/dis/ball.png");
		ballImages[1] = 
			GameContext.loadImage("/games/dis/ball2.png");
		ballImages[2] = 
			GameContext.loadImage("/games/dis/ball3.png");
		ballImages[3] = 
			GameContext.loadImage("/games/dis/ball4.png");

		// Both tables are indexed from 247 to 291 by the arm and throw angles, so each file needs
		// at least 292 lines. A non-numeric line throws NumberFormatException.
		String tableLines[] = this.context.readLines("/cos_table.dat");

		/** re-init cos table */
		cosTable = new int[tableLines.length];
		for (int i = 0; i < tableLines.length; ++i) {
			cosTable[i] = Integer.parseInt(tableLines[i]);
		}

		tableLines = this.context.readLines("/sin_table.dat");

		/** re-init sin table */
		sinTable = new int[tableLines.length];
		for (int i = 0; i < tableLines.length; ++i) {
			sinTable[i] = Integer.parseInt(tableLines[i]);
		}

		/** initial cat x y */
		catX = -catFrameWidth; // cat is completely off to left
		// Puts the cat's feet 5 pixels below the top of the washing image drawn at height - 166.
		// With height 320 and a 30 pixel frame, catY is 129. This needs catFrameHeight, so it must
		// follow the cat image load.
		catY = height - 166 + 5 - catFrameHeight; // standing on the line


		if (context.debug) {
			context.log("WashingLineGameCanvas.loadResources(): Resources loaded.", true);
		}
	}

	/** Purge resources. */
	public final void purgeResources() {
		if (context.debug) {
			context.log("WashingLineGameCanvas.purgeResources()", true);
		}
		// clear the stufff
		gameThread = null;
		backgroundImage = null;
		panelImage = null;
		greenUpImage = null;
		redDownImage = null;
		moneyImage = null;
		thinBarImage = null;
		menuImage = null;
		angleImage = null;
		washingImage = null;

		messageImage = null;
		catImage = null;
		ballImages[0] = null;
		ballImages[1] = null;
		ballImages[2] = null;
		ballImages[3] = null;

		if (context.gcEnabled) {
			System.gc();
		}
		if (context.debug) {
			context.log("WashingLineGameCanvas.purgeResources(): Resources purged.", true);
		}
	}

	/** check they are all purged */
	public final boolean isPurged() {
	/** test check = background image */
		if (backgroundImage == null) {
			return true;
		}
		return false;
	}

	/**
	 * Run the game.
	 */
	public final void run() {
		// get current thread
		Thread t = Thread.currentThread();
		/** update loop */
		while (gameThread == t) {
		/** dont update until intro is over */
			if (!showingIntro) {
			/** also check for game overr */
				if (System.currentTimeMillis() >= 
					(this.startTime + (durationSeconds * 1000))) {
					// Clearing gameThread lets this pass finish, so the arm, ball and cat still
					// update once more after time runs out.
					this.gameThread = null;
					finished = true;
					/** play fanfare */
					this.context.playSound("fanfare");
				}
				else {
					frameCount++;
				}
			}

			// The arm, and the cat below, keep moving while the intro shows. The arm starts at 0
			// and moves 4 per update, so it lands exactly on -44 and 44. The equality tests need
			// both limits to stay multiples of the step, or the arm never turns.
			if (armReturning) {
				armAngle = armAngle + 4;
				if (armAngle == 44) {
					armReturning = false;
				}
			}
			else {
				armAngle = armAngle - 4;
				if (armAngle == -44) {
					armReturning = true;
				}
			}

			if (this.ballThrown) {
			System.out.println("BallCounter " + this.ballTicks);
			ballTicks++;
			/** find x */
			ballScreenX= 	(throwSpeed / 2) 
							* (this.sinTable[359-(90-(angleAtPress / 2))]) 
							* ballTicks;
			// The index 359 - (90 - angle / 2) is 269 + angle / 2, from 247 at -44 to 291 at 44.
			// The product is divided by 10000 to get pixels, then offset from the screen centre.
			ballScreenX /= 10000;
			ballScreenX += (width / 2);

			// Y = Y0 + Vy * Dt + 1/2 Ay * Dt2.
			int g = (10 * 1090);
			// The gravity term is 10900 * ticks * ticks / 2 before the 10000 division. After 10
			// ticks it adds about 54 pixels downward, after 20 ticks 218.
			int Dt = ballTicks;
			/** find y */
			ballScreenY= 	
				(throwSpeed) 
				* (this.cosTable[359-(90-(angleAtPress / 2))]) 
				* ballTicks
				+ ((g * (Dt * Dt)) >> 1);
			ballScreenY /= 10000;
			// The ball starts at height - 10, the arm's base. Once it falls below height the throw
			// ends and fire works again.
			ballScreenY += (height - 10);
			// did it go off screen ?
			if (ballScreenY > height) {
			/** reset all the variables to previous state */
				ballThrown = false;
				ballReady = true;
			}

			// did the ball hit the cat?
			if (ballScreenX >= catX 
				&& ballScreenX <= (catX + catFrameWidth)
				&& ballScreenY >= catY
				&& ballScreenY <= (catY + catFrameHeight)
				&& ballTicks >= 12
				&& ballTicks <= 30) {

				// A hit counts only between ticks 12 and 30 of the throw. The box runs
				// catFrameWidth across from catX and catFrameHeight down from catY, the drawn cat.
				System.out.println("whack!");
				// got the afucker
				hitX = catX;
				hitY = catY;
				// The message shows for messageOffset updates, using one of 4 rows in the message
				// strip.
				messageTimer = this.messageOffset; // show for n updates
				this.messageIndex = this.context.nextRandom(4); // one of 4 at random
				hits++;

				// the cat is hit, now move the cat
				// make the kitty run in a different direction to make it trickier
				this.context.playSound("cathit");
				// After a hit the cat jumps off screen. A leftward run restarts at width, a
				// rightward one at -catFrameWidth, and the direction is drawn at random.
				catSpeed = 2 + this.context.nextRandom(2);
				if (catMovingRight) {
					if (this.context.nextRandom(2) != 0) {
						this.catMovingRight = false; // move left
						catX = this.width;
					}
					else {
						catX = -catFrameWidth;
					}
				}
				else {
					if (this.context.nextRandom(2) != 0) {
						this.catMovingRight = true;
						catX = -catFrameWidth;
					}
					else {
						catX = this.width;
					}
				}
			}// end if kitty hit
			} // ball thrown

			// move cat
			if (this.catMovingRight) {
				catX += catSpeed;
				if (catX > this.width) {
					// gone off right of screen, randomly turn round or restart from the left
					if (this.context.nextRandom(2) != 0) {
						this.catMovingRight = false; // move left
						catX = this.width;
					}
					else {
						catX = -catFrameWidth;
					}
					// run at a different speed for trickiness
					catSpeed = 2 + this.context.nextRandom(2);
				}
			}
			else {// moving left
				catX -= catSpeed;
				if (catX < -(2 * catFrameWidth)) {
					// gone off left of screen, randomly turn round or restart from the right
					if (this.context.nextRandom(2) != 0) {
						this.catMovingRight = true; // move right
						catX = -catFrameWidth;
					}
					else {
						catX = this.width;
					}
					// run at a different speed for trickiness
					catSpeed = 2 + this.context.nextRandom(2);
				}
			}
			// ok now we have new pos now set frame
			this.catFrame++;
			// Keeps catFrame within the sheet's five rows.
			if (catFrame >= 5) {
				this.catFrame = 0;
			}
			if (this.messageTimer > 0) {
				this.messageTimer--;
			}


			// if we have a scene update it
			if (this.scene != null) {
				this.scene.update();
			}

			// frame rate
			long now = System.currentTimeMillis();
			// calculate the amount of cycle time to consume
			repaint();
			// serviceRepaints blocks until paint has run, so each update is drawn before the next
			// one begins.
			serviceRepaints();
			// see if we were too quick
			long after = System.currentTimeMillis();

			// Only repaint time is measured against the 50 ms budget, which caps the loop near 20
			// updates a second. A slower frame gets no sleep.
			if (after - now < 50) {
				try {
					Thread.sleep(50 - (after - now));

				} catch (Exception e) {
				}
			}
		}
	}

	/** Start the game. */
	public final void start() {
		// reset() clears gameThread, so any running loop exits at its next check and a new thread
		// is always started here.
		reset();
		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}
	}

	/** stop the game */
	private void stopGame() {
		gameThread = null;
	}

	/** Reset the game data. */
	public final void reset() {
		frameCount = 0;
		finished = false;
		showingIntro = true;
		startTime = System.currentTimeMillis();
		this.gameThread = null;
		this.catX = 0;
		hits = 0;
		catMovingRight = true;
		catFrame = 0;
		catSpeed = 2 + this.context.nextRandom(2);
		ballThrown = false;
		ballReady = true;

		if (this.playerStats.getCount("trainers") > 0) {
			System.out.println("Nice pumps!");
		}
	}

	/** draw cat */
	private void drawCat(Graphics g) {
		// clip the kitten
		g.setClip(catX, catY, catFrameWidth, catFrameHeight);
		// The clip shows one frame. Shifting the sheet left by catFrameWidth when moving left
		// selects its second column, and catFrame * catFrameHeight selects the row.
		g.drawImage(this.catImage, 
				catX - (catMovingRight ? 0 : catFrameWidth), 
				catY - (catFrame * catFrameHeight), Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, width, height);
		
	}

	/** Paint the game. */
	public final void paint(final Graphics g) {
	/** if scene then draw else plain sky colour */
		if (scene != null) {
		/** scene rendering */
			scene.render(g);
	}
	else {
	/** cls */
		g.setColor(0x99ccff);
		g.fillRect(0, 0, width, height);
	}
	/** draw washing line bg */
	g.drawImage(backgroundImage, 0, height,
			Graphics.BOTTOM | Graphics.LEFT);

	// With no ball in flight the line and cat are drawn here. During a throw the branches below
	// draw them, so the ball can be layered in front of or behind them.
	if (!ballThrown) {
	/** draw washing line */
	g.drawImage(this.washingImage, 0, height - 166,
			Graphics.LEFT | Graphics.TOP);

	/** draw the kitty */
		drawCat(g);
	}
	/** draw angle image */
		// center
		/** find x */
		int baseX = width / 2;
		int baseY = height  - 10;
		// Uses the same index as the throw, 269 + armAngle / 2. The entry times 30, over 1000,
		// sets the line end; an entry of 500 gives 15 pixels.
		int x= sinTable[359-(90-(armAngle / 2))];
		x = 30 * x;
		x /= 1000;
		x += baseX;
		/** find y */
		int y = 30 * (cosTable[359-(90-(armAngle / 2))]);
		y /= 1000;
		y += baseY;
		g.setColor(0xff0000);
		g.drawImage(angleImage, baseX, baseY, 
				Graphics.HCENTER | Graphics.BOTTOM);
		if (ballReady) {
		/** draw the ball. */
			g.drawImage(ballImages[0], baseX, baseY, 
						Graphics.HCENTER | Graphics.VCENTER);


		}
		g.drawLine(baseX, baseY, x, y);
		if (!ballReady) {
		/** draw the ball */
			if (ballTicks < 10) {
				// Ticks 0 to 19 draw the ball over the cat using the first two images. Ticks 20 to
				// 44 draw it first, so background, line and cat cover it. From tick 45 no ball is
				// drawn.
				g.drawImage(this.washingImage, 0, height - 166,
						Graphics.LEFT | Graphics.TOP);
				drawCat(g);
				g.drawImage(ballImages[0], ballScreenX, ballScreenY, 
						Graphics.HCENTER | Graphics.VCENTER);
			}
			else {
			if (ballTicks < 20) {
				g.drawImage(this.washingImage, 0, height - 166,
						Graphics.LEFT | Graphics.TOP);
				drawCat(g);
				g.drawImage(ballImages[1], ballScreenX, ballScreenY, 
						Graphics.HCENTER | Graphics.VCENTER);
			}
			else {
			if (ballTicks < 35) {
				g.drawImage(ballImages[2], ballScreenX, ballScreenY, 
						Graphics.HCENTER | Graphics.VCENTER);

				g.drawImage(backgroundImage, 0, height,
						Graphics.BOTTOM | Graphics.LEFT);

				/** draw washing line */
				g.drawImage(this.washingImage, 0, height - 166,
						Graphics.LEFT | Graphics.TOP);
				drawCat(g);
				g.drawImage(angleImage, baseX, baseY, 
						Graphics.HCENTER | Graphics.BOTTOM);
				g.drawLine(baseX, baseY, x, y);
			}
			else {
			if (ballTicks < 45) {
				g.drawImage(ballImages[3], ballScreenX, ballScreenY, 
						Graphics.HCENTER | Graphics.VCENTER);

				g.drawImage(backgroundImage, 0, height,
						Graphics.BOTTOM | Graphics.LEFT);

				/** draw washing line */
				g.drawImage(this.washingImage, 0, height - 166,
						Graphics.LEFT | Graphics.TOP);
				drawCat(g);
				g.drawImage(angleImage, baseX, baseY, 
						Graphics.HCENTER | Graphics.BOTTOM);
				g.drawLine(baseX, baseY, x, y);
			}
		}
		}
		}
		}
		
		if (messageTimer > 0) {
		/** draw the appropriate message, y is scrolling */
		/** clamp the message to make it scroll */
		int yDiff = (messageOffset - messageTimer);
		// The clip shows one 7 pixel row of the message strip, picked by messageIndex. yDiff rises
		// from 0 at timer 15 to 14 at timer 1, lifting the message 14 pixels.
		g.setClip(hitX, hitY - yDiff, 
				this.messageImage.getWidth(), 7);
		g.drawImage(this.messageImage, 
				hitX, hitY - (messageIndex * 7) - yDiff, 
				Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, width, height);
		}
		
		
		// game intro screen
		int offset = 0;
		final int spacing = 2;
		// panelX centres the logo. The panel and both text screens reuse it.
		int panelX = (width - context.logoImage.getWidth()) / 2;
		String line = null;
		String lines[];
		String wrapLine = null;
		if (showingIntro) {
			// line position
			offset = 2;
			// image
			g.drawImage(this.context.logoImage, panelX, offset,
					Graphics.LEFT | Graphics.TOP);
			// panel
			offset += this.context.logoImage.getHeight() + 3;
			g.drawImage(this.panelImage, panelX, offset,
					Graphics.LEFT | Graphics.TOP);
			offset += 15;
			// intro text
			line = introText;
			wrapLine = this.context.font.wrap(line, 130);
			lines = StringUtils.split("\n", wrapLine);
			for (int i = 0; i < lines.length; ++i) {
				this.context.font.drawString(g, lines[i],
						(width - this.context.font.stringWidth(lines[i])) / 2,
						offset);
				offset += this.context.font.height + spacing;
			}
			// "Naughty Kitty"
			context.font.drawString(g, "Naughty Kitty",
					(width - context.font.stringWidth("Naughty Kitty")) >> 1,
					13);
			// menu icon
			g.drawImage(this.menuImage,
					5, height - 3,
					Graphics.LEFT | Graphics.BOTTOM);
		}
		else {
			if (!finished) {
				// draw game normally
				// left softkey
				g.drawImage(this.menuImage,
						5, height - 3,
						Graphics.LEFT | Graphics.BOTTOM);
				// thin bar
				g.drawImage(this.thinBarImage, 0, 0,
						Graphics.LEFT | Graphics.TOP);
				// text
				// ticks
				long timePassedSeconds = (System.currentTimeMillis() - startTime) / 1000;
				String text = "Time: " + (this.durationSeconds - timePassedSeconds);
				context.font.drawString(g, text,
						195 , 1);
				text = "Cats Hit: " + this.hits;

				/** hit counter. */
				context.font.drawString(g, text, 5, 1);
			}
			else {
				/** finished: show the results */

				// image
				g.drawImage(this.context.logoImage, panelX, 2,
						Graphics.LEFT | Graphics.TOP);
				// panel
				offset = 2 + context.logoImage.getHeight() + 3;
				g.drawImage(this.panelImage, panelX, offset,
						Graphics.LEFT | Graphics.TOP);
				// "Discipline Over!"
				this.context.font.drawString(g, "Discipline Over!",
						(width - this.context.font.stringWidth("Discipline Over!")) >> 1, 13);

				// right softkey
		    	this.context.drawSoftKey(g, this, "Continue");

				offset += 15;
				panelX += 15;

				// results header
				this.context.font.drawString(g, "RESULTS",
						(width - this.context.font.stringWidth("RESULTS")) / 2, offset);
				offset += this.context.font.height + 10;

				// cats hit
				this.context.font.drawString(g, "Cats Hit", panelX, offset);
				this.context.font.drawString(g, Integer.toString(hits),
						panelX + 60, offset);
				offset += this.context.font.height + 5;

				// money
				this.context.font.drawString(g, "Money", panelX, offset);
				g.drawImage(this.moneyImage,
						panelX + 60, offset, 
						Graphics.LEFT | Graphics.TOP);
				// The money shown is hits * 20, the same amount keyPressed adds when leaving after
				// the game ends.
				this.context.font.drawString(g, Integer.toString(hits * 20),
						panelX + 60 + this.moneyImage.getWidth() + 3, offset);
				offset += this.context.font.height + 5;

				// training
				this.context.font.drawString(g, "Training", panelX, offset);
				g.drawImage(this.greenUpImage,
						panelX + 60, offset, 
						Graphics.LEFT | Graphics.TOP);
				offset += this.context.font.height + 5;

				// happiness
				this.context.font.drawString(g, "Happiness", panelX, offset);
				g.drawImage(this.redDownImage,
						panelX + 60, offset, 
						Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/** Handle key pressed events. */
	public final void keyPressed(int keyCode) {
		// Left soft key: -6 on keypad devices, -21 or 21 on touch ones. It always returns to the
		// menu, but rewards are paid only once the timer has run out.
		if ((!context.touch && keyCode == -6)
			|| (context.touch && 
					(keyCode == -21 || keyCode == 21))) {

			if (finished) {
				// training from "fitness"
				playerStats.addTraining(this.hits * 5);
				// money
				playerStats.addMoney(this.hits * 20);
			}
			// stop the game
			stopGame();
			// return to menu
			midlet.showMenu();
			return;
		}
		else {
			// The right soft key (-7, or -22 or 22 on touch) is swallowed, so it neither starts
			// the game nor throws.
			if ((!context.touch && keyCode == -7)
				|| (context.touch && 
						(keyCode == -22 || keyCode==22))) {
				// return to game
				return;
			}
		}
		// am I a "wait for any key" ?
		if (showingIntro) {
			// start the game
			showingIntro = false;
			// The timer starts here rather than in reset(), so time on the intro screen does not
			// count against the 60 seconds.
			startTime = System.currentTimeMillis();
		}
		else {
			int gameAction = this.getGameAction(keyCode);
			// Fire is ignored while a ball is in flight. The arm angle at this moment fixes the
			// throw direction.
			if (gameAction == Canvas.FIRE && ! ballThrown) {
				/** release the ball */
				ballThrown = true;
				ballReady = false;
				/** ok remember the angle */
				angleAtPress = this.armAngle;
				/** reset ticker */
				ballTicks = 0;
			}
			if (keyCode == Canvas.KEY_STAR) {
				System.out.println("KEY ball counter " + this.ballTicks);
			}
		}
	}

	/** Handle key released events. */
	public final void keyReleased(int keyCode) {
		this.getGameAction(keyCode);
	}

}
