/*
 * Runs the title-screen menu. A single shared screen draws three items over a tiled panel, moves
 * the selection with keys or the pointer, and sends the chosen item to onEvent as an event.
 * onEnter measures the cursor image and sets the layout, so it must run before update or paint
 * read itemWidth, itemHeight2, menuX and menuY. activate calls onEnter after picking item labels
 * from saved or typed account names. Commands are Action objects whose numeric ids come back to
 * onEvent, where id 0 acts on selectedIndex.
 */
package unnamed;

import code.main.Game;
import code.main.GameMidlet;

public final class MainMenuScreen extends Screen implements ScreenCallback {

	/**
	 * Labels for the three items, rewritten by activate and onEnter. paint draws only indices 0
	 * and 1 from here, because the third row shows the chosen option name.
	 */
	private String[] menuItems = { "Chơi mới", "Có tài khoản", "Kinh môn" };
	private int itemWidth;
	/**
	 * Height of one frame of the cursor image, which holds a normal frame on top and a highlighted
	 * frame below. onEnter sets it to half the image height.
	 */
	private int itemHeight2;
	private int menuX;
	private int menuY;
	/**
	 * Set when the pointer goes down on an item. A release over the selected item activates it
	 * only while this is true.
	 */
	private boolean pressed;
	private static MainMenuScreen instance;
	private byte selectedIndex;
	private byte maxIndex;
	/**
	 * Index into Strings.optionNames chosen from the popup. It is static, so it lasts across
	 * instances and is drawn as the third row's label.
	 */
	private static int selectedOption = 0;

	public MainMenuScreen() {
		rightCommand = new Action("Thoát", this, 1);
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static MainMenuScreen getInstance() {
		if (instance == null)
			return instance = new MainMenuScreen();
		else
			return instance;
	}

	public final void onDraw(Graphics g, int i, int j, int k, Object obj) {
	}

	public final void update() {
		// Key code 2 moves the selection back and key code 8 moves it forward, both wrapping
		// between 0 and maxIndex, which onEnter sets to 2.
		if (Game.isKeyPressed(2)) {
			selectedIndex--;
			if (selectedIndex < 0)
				selectedIndex = maxIndex;
		}
		if (Game.isKeyPressed(8)) {
			selectedIndex++;
			if (selectedIndex > maxIndex)
				selectedIndex = 0;
		}

		// Each item's hit box has x = menuX - itemWidth/2 - itemWidth/3 - 2, y = menuY - 15 +
		// i*(itemHeight2+5), width itemWidth + itemWidth/2 + 15. With itemWidth 60, itemHeight2
		// 20, menuX 120 and menuY 160, item 1 spans x 68 to 173 and y 170 to 190.
		for (int i = 0; i < 3; i++) {
			if (Game.isPointerIn(menuX - itemWidth / 2 - itemWidth / 3 - 2, (menuY - 10)
					+ i * (itemHeight2 + 5) - 20 + 15, itemWidth + itemWidth
					/ 2 + 10 + 5, itemHeight2, 0) && Game.pointerDown[0]) {
				pressed = true;
				selectedIndex = (byte) i;
			}
		}

		// Key code 5 runs the left command, which onEnter builds with id 0, so onEvent acts on
		// selectedIndex.
		if (Game.isKeyPressed(5)) {
			leftCommand.activate();
		}

		// On release, the selected item fires only if the pointer is still inside its box and the
		// press began on an item. Clearing pointerReleased stops the same release from being
		// handled again.
		if (Game.pointerReleased[0]) {
			if (Game.isPointerIn(menuX - itemWidth / 2 - itemWidth / 3 - 2, (menuY - 10)
					+ selectedIndex * (itemHeight2 + 5) - 20 + 15,
					itemWidth + itemWidth / 2 + 10 + 5, itemHeight2, 0)) {
				if (!pressed)
					return;
				leftCommand.activate();
				Game.pointerReleased[0] = false;
			}
			pressed = false;
		}
	}

	public final void onEvent(int id, Object obj) {
		switch (id) {
		// Id 6 comes from the OK action of the saved-account message. With no break it runs on
		// into case 7, so the login opens and then the popup closes.
		case 6:
			Game.login.open();

		case 7:
			Game.closePopup();
			break;
		case 0:
			switch (selectedIndex) {
			case 0:
				// Starting play empties the shared object, actor, text, tile, item and effect
				// lists before connecting.
				Game.instance.objects.clear();
				GameScreen.actors.clear();
				Game.instance.floatingTexts.clear();
				Field.tiles.clear();
				Field.items.clear();
				GameScreen.hitEffects.clear();
				String usr = Game.login.usernameField.getText().toLowerCase().trim();
				String pass = Game.login.passwordField.getText();
				String url = ServerConfig.hosts[ServerConfig.selected];
				String port = "" + ServerConfig.ports[ServerConfig.selected];
				// An empty typed name falls back to the stored credentials. A null from the store
				// becomes an empty string, so the equals check below cannot throw.
				if(usr.equals("")) {
					usr = AccountStore.loadString(AccountStore.userKey);
					pass = AccountStore.loadString(AccountStore.passKey);
				}
				if(usr == null) {
					usr = "";
				}
				if(pass == null) {
					pass = "";
				}
				// With no name at all, mode 39 is entered, the GameScreen counters and flags are
				// zeroed, and the login connects with "-1" as both user and password. Otherwise
				// the login is reset, the credentials are sent and the splash screen is shown.
				if (usr.equals("")) {
					Game.instance.changeMode(39);
					GameScreen.roundCount = 0;
					GameScreen.matchCount = 0;
					GameScreen.pendingXp = 0;
					GameScreen.battleActive = false;
					GameScreen.pendingItems = 0;
					GameScreen.hintStage = 0;
					GameScreen.selectedRow = 0;
					Game.instance.reset();
					GameScreen.preTimer = 0;
					GameScreen.initialized = false;
					GameScreen.animating = false;
					GameScreen.actorList.clear();
					Game.login.connect("-1", "-1", url, port);
				} else {
					Game.login.reset();
					GameScreen.autoMove = false;
					Game.login.connect(usr, pass, url, port);
					SplashScreen.getInstance().activate();
				}
				break;

			case 1:
				if (Game.login.usernameField != null
						&& !Game.login.usernameField.getText().equals(""))
					Game.login.open();
				// The saved data is read as a boolean followed by a UTF string. Only a true flag
				// plus a string that starts with the fixed marker brings up a prompt with the
				// saved user name, whose OK action raises id 6.
				byte[] data = AccountStore.loadBytes(AccountStore.dataKey);
				if (data == null) {
					Game.login.open();
					break;
				}
				// saved data written by the auto-login feature starts with a marker
				ByteReader dis = new ByteReader(data, false);
				try {
					boolean btClicking = dis.readBoolean();
					if (btClicking) {
						String s = dis.readUTF();
						String s2 = "";
						// s2 stays empty unless s is longer than 11 characters, so shorter strings
						// fail the marker test and open the login.
						if (s.length() > 11)
							s2 = s.substring(0, 11);
						if (s2.equals("ngulongauto")) {
							String s3 = "";
							if (!AccountStore.getSavedUser().equals(""))
								s3 = "" + Strings.accountLabel + " "
										+ AccountStore.getSavedUser() + Strings.promptSuffix;
							else
								s3 = "Tài khoản" + Strings.promptSuffix;
							Game.showMessage(s3, new Action(Strings.okLabel,
									this, 6));
						} else
							Game.login.open();
					}
					// A false flag shows nothing: the reader is closed and the case ends. A read
					// failure only prints the stack trace.
					dis.close();
					break;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case 2:
				// Each option name becomes an action with id 5, so a pick in the popup comes back
				// through case 5.
				ObjectList comList = new ObjectList();
				for (int i = 0; i < Strings.optionNames.length; i++) {
					comList.add(new Action(Strings.optionNames[i], this, 5));
				}
				Game.popupMenu.show(comList);
				break;

			}
			break;

		case 5:
			selectedOption = Game.popupMenu.selectedIndex;
			break;

		case 1:
			GameMidlet.instance.notifyDestroyed();
			break;

		case 2:
			// Id 2 connects the same way as menu item 0, but it skips the GameScreen counter
			// resets and does not show the splash screen.
			Game.instance.objects.clear();
			GameScreen.actors.clear();
			Game.instance.floatingTexts.clear();
			Field.tiles.clear();
			GameScreen.hitEffects.clear();
			Field.items.clear();
			String user = Game.login.usernameField.getText().toLowerCase().trim();
			String pass = Game.login.passwordField.getText();
			String url = ServerConfig.hosts[ServerConfig.selected];
			String port = "" + ServerConfig.ports[ServerConfig.selected];
			if(user.equals("")) {
				user = AccountStore.loadString(AccountStore.userKey);
				pass = AccountStore.loadString(AccountStore.passKey);
			}

			if(user == null) {
				user = "";
			}
			if(pass == null) {
				pass = "";
			}
			if (user.equals("")) {
				Game.instance.changeMode(39);
				Game.instance.reset();
				Game.login.connect("-1", "-1", url, port);
			} else {
				Game.login.reset();
				GameScreen.autoMove = false;
				Game.login.connect(user, pass, url, port);
			}
			break;

		case 3:
			Game.login.open();
			break;

		case 4:
			break;
		}
	}

	public final void paint(Graphics g2) {
		ServerConfig.getInstance();
		ServerConfig.drawBackground(g2);
		Game.resetClip(g2);
		g2.drawImage(Game.getLogo(),
						Game.centerX,
						(Game.centerY - 82)
								+ (Game.tallLayout ? 10
										: 2), 3);
		// The panel is 160 wide, starts 80 left of center and 40 above it, and has height 100 +
		// yPlus - 8 + 23: 115, or 145 on screens taller than 200.
		int _x = Game.centerX - 80;
		int _y = Game.centerY - 70 + 30;
		int w = 160;
		int h = 100;
		int yPlus = 0;
		if(Game.screenHeight>200) 
			yPlus=30;
		int imgResourceId = 2;
		boolean reverse = true;
		int dy = -8;
		GameConstants.drawTiledPanel(g2, _x, _y, w, h + yPlus + dy + 23,
				60, 60, GameScreen.enemyFrames[imgResourceId], reverse);
		// Each row draws the top frame twice, once at the hit box's left edge and once at menuX -
		// 12. The selected row is redrawn with the lower frame only outside touch mode.
		for (int i = 0; i < 3; i++) {
			g2.drawRegion(GameScreen.cursorImage, 0, 0, itemWidth,
					itemHeight2, 0,
					(menuX - itemWidth / 2)
							- (itemWidth / 3) - 2,
					(menuY - 10)
							+ i * (itemHeight2 + 5)
							- 20 + 15, 0);
			g2.drawRegion(GameScreen.cursorImage, 0, 0, itemWidth,
					itemHeight2, 0, (menuX - 10) - 2,
					(menuY - 10)
							+ i * (itemHeight2 + 5)
							- 20 + 15, 0);

			if (selectedIndex == i && !Game.touchMode) {
				g2.drawRegion(GameScreen.cursorImage, 0, itemHeight2,
						itemWidth, itemHeight2, 0,
						(menuX - itemWidth / 2)
								- (itemWidth / 3) - 2,
						(menuY - 10)
								+ i * (itemHeight2 + 5)
								- 20 + 15, 0);
				g2.drawRegion(GameScreen.cursorImage, 0, itemHeight2,
						itemWidth, itemHeight2, 0,
						(menuX - 10) - 2,
						(menuY - 10)
								+ i * (itemHeight2 + 5)
								- 20 + 15, 0);
			}
		}

		// In touch mode the highlight comes only from pressed, on the row that was touched.
		if (pressed) {
			g2.drawRegion(GameScreen.cursorImage, 0, itemHeight2,
					itemWidth, itemHeight2, 0,
					(menuX - itemWidth / 2)
							- (itemWidth / 3) - 2,
					(menuY - 10) + selectedIndex
							* (itemHeight2 + 5)
							- 20 + 15, 0);
			g2.drawRegion(GameScreen.cursorImage, 0, itemHeight2,
					itemWidth, itemHeight2, 0,
					(menuX - 10) - 2,
					(menuY - 10) + selectedIndex
							* (itemHeight2 + 5)
							- 20 + 15, 0);
		}
		g2.setColor(0xffffff);
		// Rows are centered at centerX with y = centerY + i*(itemHeight2+5) - itemHeight2/2 + 10.
		for (int i = 0; i < menuItems.length; i++) {
			if (i == 2) {
				Fonts.fonts[0].drawString(
					g2,
					Strings.optionNames[selectedOption],
					Game.centerX,
					(Game.centerY + i
											* (itemHeight2 + 5))
											- itemHeight2
											/ 2
											+ 3 + -8 + 15, 2, false);	
			} else {
				Fonts.fonts[0].drawString(g2, menuItems[i],
								Game.centerX,
								(Game.centerY + i
										* (itemHeight2 + 5))
										- itemHeight2
										/ 2
										+ 3
										+ -8
										+ 15, 2, false);
			}
		}
		Game.resetClip(g2);
        // The version text sits at centerX + 65 and centerY - 50, which is 10 above the panel's
        // top edge.
        Fonts.small.drawString(
                g2,
                GameMidlet.version,
                Game.centerX + 65,
                (Game.centerY - 70 + 30) - 10,
                0, false);
		
	}

	public final void activate() {
		super.activate();
		if (GameScreen.imgSlots != null)
			GameScreen.imgSlots = null;		
		// The registry reset and the change to state 7 run only when state 7 is not already
		// current.
		if (GameState.current != 7) {
			ItemRegistry.reset();
			GameState.change(7, null);
		}
		String userName;
		// Labels come from the saved user first, then the typed name, then the stored user key.
		// Names longer than 8 characters are cut to 8 and followed by "...", so "abcdefghij" shows
		// as "abcdefgh...".
		if (!(userName = AccountStore
				.getSavedUser()).equals("")) {
			String temp = userName;
			if (temp.length() > 8) {
				temp = temp.substring(0, 8) + "...";
			}
			menuItems[0] = "Chơi Tiếp: " + temp;
			menuItems[1] = "Tài khoản khác";
		} else if(!Game.login.usernameField.getText().trim().equals("")) {
			userName = Game.login.usernameField.getText();
			if (userName.length() > 8) {
				userName = userName.substring(0, 8) + "...";
			}
			menuItems[0] = "Chơi Tiếp: " + userName;
			menuItems[1] = "Tài khoản khác";
		} else {
			userName = AccountStore
					.loadString(AccountStore.userKey);
			if (userName == null || userName.equals("")) {
				menuItems[0] = "Chơi mới";
			} else {
				menuItems[0] = "Chơi tiếp";
			}
			menuItems[1] = "Có tài khoản";
		}
		// onEnter runs after the labels are set, so the layout and both commands are rebuilt.
		onEnter();
		if (GameScreen.player != null) {
			GameScreen.player.targetId = -1;
			GameScreen.player.actionId = -1;
		}
	}

	public final void onExit() {
		ServerConfig.getInstance().update();
		super.onExit();
		// update runs here, so menu input is handled during this call. After that, a press inside
		// a 150 by 70 box around the logo launches GameMidlet.appLink.
		update();
		if (Game.pointerPressed[0]) {
			// tapping the logo opens the external link
			if(Game.isPointerIn(Game.screenWidth/2 - 150/2, 
					Game.centerY - 82 + (Game.tallLayout ? 10 : 2) - 35, 150, 70, 0)) {
				Sys.launchApp(GameMidlet.appLink);
				Game.pointerPressed[0] = false;
			}
		}
	}

	public final void onEnter() {
		if(!ServerConfig.serverName.equals(""))  {
			menuItems[2] = ServerConfig.serverName;
		}
		loadIcons();
		// The layout is measured from GameScreen.cursorImage after loadIcons runs, and menu
		// positions are anchored at the screen center.
		itemWidth = Graphics
				.getImageWidth(GameScreen.cursorImage);
		itemHeight2 = Graphics
				.getImageHeight(GameScreen.cursorImage) / 2;
		menuX = Game.centerX;
		menuY = Game.centerY;
		maxIndex = 2;
		leftCommand = new Action("Chọn", this, 0);
		rightCommand = new Action("Thoát", this, 1);
	}
}
