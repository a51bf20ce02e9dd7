package tw.org.altruistictech.config;

public class Params {

	// 最近一次內容更新時間 (毫秒)，0 表示尚未從伺服器更新過
	public static long UPDATE_TIME = 0;
}
