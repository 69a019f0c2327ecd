package infonet;

public class GetMinInfo {
	// GAP
	public void getMinInfo(String code) {
	}
}
