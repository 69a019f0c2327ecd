package tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** MathFP over the ranges its callers use, and MathTools' scaling rules. */
public class MathFPTest {
	/** Totals near 1e12, volumes near 1e11 and percent of prices x10000 keep their digits. */
	@Test
	public void callersRanges() {
		// 总金额 in 亿 (MinChart.longToString)
		assertEquals("1987.7", MathFP.toString(MathFP.div(MathFP.toFP(198765432100L), MathFP.toFP(100000000L)), 1));
		assertEquals(10000, MathFP.toLong(MathFP.div(MathFP.toFP(1000000000000L), MathFP.toFP(100000000L))));
		// the middle volume scale (VOLUME.calc)
		assertEquals(50000000000L, MathFP.toLong(MathFP.mul(MathFP.div(MathFP.toFP(100000000000L), MathFP.toFP(2)), MathFP.toFP(1))));
		// percent x10000 of a price against the close (MinChart.CalcScales), both ways
		long pre = MathFP.toFP(10000000L);
		assertEquals(300, MathFP.toLong(MathFP.div(MathFP.mul(MathFP.sub(MathFP.toFP(10300000L), pre), MathFP.toFP(10000)), pre)));
		assertEquals(-300, MathFP.toLong(MathFP.div(MathFP.mul(MathFP.sub(MathFP.toFP(9700000L), pre), MathFP.toFP(10000)), pre)));
		// prices x10000 printed with their decimals, negatives too (MACD/DMA labels)
		assertEquals("12.34", MathFP.toString(MathFP.div(MathFP.toFP(123400), MathFP.toFP(10000)), 2));
		assertEquals("-1.23", MathFP.toString(MathFP.div(MathFP.toFP(-12345), MathFP.toFP(10000)), 2));
		assertEquals("0.517", MathFP.toString(MathFP.div(MathFP.toFP(5170), MathFP.toFP(10000)), 3));
	}

	@Test
	public void scalingRules() {
		assertEquals(0, MathTools.getScalePos(5, 0, 100));
		assertEquals(50, MathTools.getScalePos(1, 2, 100));
		assertEquals("+1.76%", MathTools.GetRisePer(103800, 102000));
		assertEquals("-0.49%", MathTools.GetRisePer(60500, 60800));
		assertEquals("10.20", MathTools.longToString(102000, 2));
	}
}
