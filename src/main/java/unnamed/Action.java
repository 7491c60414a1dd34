package unnamed;

import code.main.Game;

/**
 * Đối tượng có thể tương tác trên màn hình.
 */
public final class Action
{
	/**
	 * paint compares label with "" by reference, so only this literal counts as an empty label.
	 */
	public String			label = "";
	public int				kind;
	public ScreenCallback	owner;
	public int				left = -1;
	public int				top = -1;
	/**
	 * These are the default hit box sizes; setMode and refresh replace them.
	 */
	public int				hitWidth = UiMetrics.buttonWidth;
	public int				hitHeight = UiMetrics.buttonHeight;
	public Object			data;

	/**
	 * Indexes GameScreen.coinFrames in paint; setMode gives sizes for values 1 to 6, and 0 keeps
	 * the current size.
	 */
	private byte mode = 0;
	public boolean pressed = false;
	private Object extra;

	public static int defaultWidth;
	public static int defaultHeight;

	private boolean textOnly;
	private boolean flashing; // nếu thời gian kết thúc còn hiệu lực nhưng hết giờ
	public long expireTime;
	public String[] lines;

	static
	{
		defaultWidth = 30;
		defaultHeight = 80;
	}

	/** 
	 * Tạo 1 đối tượng Action với tên nhãn (label) tại vị trí (left, top); kind luôn là 9.
	 * 
	 * @param actionString
	 * @param owner
	 * @param ignoredKind
	 * @param data
	 * @param left
	 * @param top
	 */
	public Action(String actionString, ScreenCallback owner, int ignoredKind, Object data, int left, int top)
	{
		this.label = actionString;
		this.kind = 9;
		this.owner = owner;

		this.data = data;
		this.left = left;
		this.top = top;
	}

	/**
	 * Call this after label is set: mode 2 wraps the label into lines 45 px wide (60 - 15), and
	 * paint in mode 2 needs lines to be non-null.
	 */
	public final void setMode(int mode) {
		this.mode = (byte)mode;
		if (this.mode == 1) {
			hitWidth = 32;
			hitHeight = 32;
		} else if (this.mode == 2) {
			hitWidth = 60;
			hitHeight = 59;
			lines = Fonts.menuFont.wrapText(label, hitWidth-15);
		} else if (this.mode == 3) {
			hitWidth = 50;
			hitHeight = 22;
		} else if (this.mode == 4) {
			hitWidth = 21;
			hitHeight = 21;
		} else if (this.mode == 5) {
			hitWidth = 19;
			hitHeight = 16;
		} else if (this.mode == 6) {
			hitWidth = 20;
			hitHeight = 20;
		}
	}

	/**
	 * Switches to text only and sizes the hit box to the text, e.g. a font height of 12 gives a
	 * height of 16.
	 */
	public final void refresh() {
		textOnly = true;
		hitWidth = Fonts.normalFont.stringWidth(label);
		hitHeight = Fonts.normalFont.getHeight() + Fonts.normalFont.getHeight() / 3;
	}

	/**
	 * Chỉ tạo sự kiện chứ ko làm gì cả (ko có ảnh ko có vị trí)
	 * @param owner
	 */
	public Action(ScreenCallback owner)
	{
		// Placed at -100,-100 with no label, so it is not drawn where the player can see it.
		left = -100;
		top = -100;
		this.owner = owner;
	}

	/**
	 * Action tham chiếu đến 1 owner có kind, left top
	 * @param owner
	 */
	public Action(String label, ScreenCallback owner, int kind, int left, int top)
	{
		this.label = label;
		this.kind = kind;
		this.owner = owner;

		this.left = left;
		this.top = top;
	}

	/**
	 * Action tham chiếu đến 1 owner với kind và data
	 * @param owner
	 * @param kind
	 * @param obj
	 */
	public Action(String label, ScreenCallback owner, int kind, Object obj)
	{
		this.label = label;
		this.kind = kind;
		this.owner = owner;
		this.data = obj;
	}

	/**
	 * Action xử lý vẽ 1 đối tượng
	 * @param label
	 * @param owner
	 * @param kind
	 * @param data
	 * @param extra
	 */
	public Action(String label, ScreenCallback owner, int kind, Object data, Object extra)
	{
		this.label = label;
		this.kind = kind;
		this.owner = owner;

		this.data = data;
		this.extra = extra;
	}

	public Action(String label, ScreenCallback owner, int kind)
	{
		this.label = label;
		this.kind = kind;
		this.owner = owner;
	}

	/**
	 * Action xử lý vẽ đếm ngược
	 * @param label
	 * @param owner
	 * @param kind
	 * @param expireTime
	 */
	public Action(String label, ScreenCallback owner, int kind, long expireTime)
	{
		this.label = label;
		this.kind = kind;
		this.owner = owner;
		
		this.expireTime = expireTime;
		// flashing is set only when the expiry is still ahead at construction time.
		if (this.expireTime - Sys.now() > 0)
		{
			flashing = true;
		}
	}

	public final void reset()
	{
		this.kind = 1000;
		this.label = "";
	}

	public Action(String label, int kind, Object data)
	{
		this.label = label;
		this.kind = kind;
		this.data = data;
	}

	public Action(String label, int kind)
	{
		this.label = label;
		this.kind = kind;
	}

	public Action(String label, int kind, int left, int top)
	{
		this.label = label;
		// The kind argument is not used; kind is always 0 here.
		this.kind = 0;
		this.left = left;
		this.top = top;
	}

	public final void setPosition(int left, int top)
	{
		this.left = left;
		this.top = top;
	}

	public final void setLocation(int left, int top) {
		this.left = left;
		this.top = top;
	}

	/**
	 * The trigger hook always runs, but while expireTime is still ahead no event is dispatched.
	 * expireTime is 0 unless the countdown constructor set it. With no owner, events go to
	 * Game.instance.
	 */
	public final void activate()
	{

		Game.onActionTriggered();
		if (expireTime - Sys.now() > 0)
		{
			return;
		}
		if (owner != null)
		{
			owner.onEvent(kind, data);
		}
		else
		{
			Game.instance.onEvent(kind, data);
		}
	}

	public final void renderAt(Graphics g, int left, int top)
	{
		if (owner != null)
		{
			owner.onDraw(g, kind, left, top, extra);
		}
		else
		{
			Game.instance.onDraw(g, kind, left, top, extra);
		}
	}

	/**
	 * The image holds two frames stacked vertically, normal then pressed, so its height is halved.
	 * For example, a 60x40 image gives 60x20 frames, and the text anchor is at w 29, h 5.
	 */
	public final void paint(Graphics g)
	{
		int w = Graphics.getImageWidth(GameScreen.coinFrames[mode]);
		int h = Graphics.getImageHeight(GameScreen.coinFrames[mode]);
		h >>= 1;
		if ((label != "" || mode != 0) && Game.touchMode) {
			if (!textOnly) {
				int index = pressed ? 1 : 0;
				g.drawRegion(GameScreen.coinFrames[mode], 0, h * index, w, h, 0, left, top, 0);
			}
		}
		w /= 2;
		h /= 2;
		w -= 1;
		h -= 5;
		if (textOnly) {
			h /= 2;
			Fonts.shadowFont.drawString(g, label, left + 1, top + h + 1, 0, false);
			Fonts.normalFont.drawString(g, label, left, top + h, 0, false);
		} else {
			int dx = 0, dy = 0;
			if ( pressed )
			{
				dx = 1;
				dy = 1;
			}

			// Each wrapped line is 15 px lower. Two or more lines shift the block up 5 px per
			// line.
			if (mode == 2) {
				int shiftY = 0;
				if (lines.length > 1)
				{
					shiftY = lines.length * 5;
				}
				for (int i = 0; i < lines.length; i++) {
					Fonts.normalFont.drawString(g, lines[i], left + w + dx + 1, top + h + dy + i * 15 - shiftY, 2, false);
				}
			} else {
				Fonts.normalFont.drawString(g, label, left + w + dx, top + h + dy, 2, false);
			}
		}
	}

	/**
	 * Same layout as paint, but the remaining seconds are added to the last wrapped line.
	 */
	public final void paintWithTimer(Graphics g)
	{
		int w = Graphics.getImageWidth(GameScreen.coinFrames[mode]);
		int h = Graphics.getImageHeight(GameScreen.coinFrames[mode]);
		h >>= 1;
		if ((label != "" || mode != 0) && Game.touchMode) {
			if (!textOnly) {
				int index = pressed ? 1 : 0;
				g.drawRegion(GameScreen.coinFrames[mode], 0, h * index, w, h, 0, left, top, 0);
			}
		}
		w /= 2;
		h /= 2;
		w -= 1;
		h -= 5;
		if (textOnly) {
			h /= 2;
			Fonts.shadowFont.drawString(g, label, left + 1, top + h + 1, 0, false);
			Fonts.normalFont.drawString(g, label, left, top + h, 0, false);
		} else {
			int dx = 0, dy = 0;
			if (pressed) {
				dx = 1;
				dy = 1;
			}
			// thời gian còn lại tính bằng giây
			int seconds = 0;
			if (expireTime - Sys.now() > 0)
			{
				seconds = (int)((expireTime - Sys.now()) / 1000);
			}
			// Once expired, a flashing action keeps showing 1 rather than dropping the count.
			if (seconds <= 0 && flashing)
			{
				seconds = 1;
			}
			if (mode == 2 && lines != null) {
				int step = 3;
				int shiftY = 0;
				if (lines.length > 1)
				{
					// Shift per line is 3 for an even line count and 5 for an odd one, e.g. 2
					// lines give 6 px and 3 lines give 15 px.
					if (lines.length % 2 == 0) step = 3; else step = 5;
					shiftY = lines.length * step;
				}
				for (int i = 0; i < lines.length; i++) {
					if (seconds > 0) {
						if (i == lines.length - 1)	{

							Fonts.accentFont.drawString(g, lines[i] + "" + seconds, left + w + dx + 1, top + h + dy + i * 16 - shiftY, 2, false);

						} else {
							Fonts.accentFont.drawString(g, lines[i], left + w + dx + 1, top + h + dy + i * 17 - shiftY, 2, false);
						}
					} else {
						Fonts.normalFont.drawString(g, lines[i], left + w + dx + 1, top + h + dy + i * 15 - shiftY, 2, false);
					}
				}
			} else {

				Fonts.normalFont.drawString(g, label, left + w + dx, top + h + dy, 2, false);
			}
		}
	}

	/**
	 * Clears pressed on every call and sets it while pointer 0 is down inside. Returns true only
	 * on a release that counts as a click and is allowed.
	 */
	public final boolean isTouched()
	{
		pressed = false;
		if (Game.isPointerIn(left, top, hitWidth, hitHeight, 0))
		{
			if (Game.pointerDown[0])
			{
				pressed = true;
			}
			if (Game.pointerReleased[0] && Game.pointerPressed[0] && Game
					.isTap())
			{
				return true;
			}
		}
		return false;
	}
}
