package chart;

import dataStructure.KData;
import gui.Gui;

/**
 * K线图 with its index panels
 */
public class KChart extends Gui {
	// GAP
	public int offsetY = 0;

	public KChart(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public static void stop() {
	}

	public KData getKData() {
		return null;
	}

	public int getStartPos() {
		return 0;
	}

	public int getLineNum() {
		return 0;
	}

	public int getLineWidth() {
		return 0;
	}

	public int getDataCount() {
		return 0;
	}
}
