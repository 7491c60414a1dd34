package unnamed;

/**
 * UI texts (Vietnamese).
 */
public final class Strings {
    public static String okLabel = "Đồng ý";
    public static String cancelLabel = "Hủy";
    public static String chooseLabel = "Chọn";
    public static String closeLabel = "Đóng";
    public static String exitLabel = "Thoát";
    public static String inputLabel = "Nhập";
    /** Left soft key of the chat panel while several chats are open: opens the close/exit list. */
    public static String closeMenuLabel = "Tùy chọn";
    public static String closeChatLabel = "Đóng kênh";
    public static String chatTitle = "Trò chuyện";
    /** First line of a new chat; the partner's name follows. */
    public static String chatOpenedText = "Bắt đầu trò chuyện với ";
    public static String accountLabel = "Tài khoản";
    /** Follows "Tài khoản <name>" when the saved data belongs to automatic play. */
    public static String promptSuffix = " đang ở chế độ tự động. Hãy đăng nhập lại.";
    /** Server choices of main-menu row 2. */
    public static String[] optionNames = {"Kinh môn"};
    public static String loadingTimeoutText = "Tải quá lâu. Quay về màn hình chính?";
    public static String countdownText = "Thời gian";
    public static String infoMessage = "Chức năng này chưa mở.";
    public static String amountLabel = "Số lượng";
    public static String rankLabel = "Hạng ";
    public static String worthLabel = "Giá bán: ";
    /** Appended to a stat template (with # for the value) on the extra line. */
    public static String extraLabel = "(cộng thêm)";
    /** Appended to a status text whose # is the per-level amount. */
    public static String unitSuffix = "mỗi cấp";
    /** Indexed by Player.style (0..4). */
    public static String[] styleNames = {"Kiếm", "Đao", "Thương", "Cung", "Quyền"};
    public static String suffixRank1 = "(Tinh anh)";
    public static String suffixRank3 = "(Thủ lĩnh)";
}
