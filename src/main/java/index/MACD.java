/*
 * Computes DIF, DEA and their difference from the chart's price data, and draws the difference as
 * bars around a zero line with DIF and DEA as lines above them. setData stores the KChart and runs
 * calc, which fills arCurves and the ranges of the visible window. paint reads those ranges to
 * draw the dotted mid line, the bars and lines, and, when AppInfo.minkScale is 0, two labels in
 * the rect given by setRect. So setData must run before paint, and setRect before any paint with
 * minkScale 0.
 */
package index;

import app.AppInfo;

import chart.KChart;

import dataStructure.KData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.MathFP;
import tools.MathTools;

public class MACD extends Gui {     
	private static final int SMOOTH_INDEX = 2; 
	/**
	 * Three rows of length nCount; after calc they hold DIF, DEA and DIF minus DEA, matching the
	 * labels in getTitleInfo.
	 */
	private int[][] arCurves;
	private KChart m_KChart; 
	private KData m_KData;
	private int m_nStartPos = 0;
	private Rect	m_rectScales;
	/**
	 * Max and Min bound row 2 over the visible window; Max1 and Min1 end up bounding rows 0 and 1
	 * together, with Max2 and Min2 used only during the scan.
	 */
	int Max,Max1,Max2; 
	int Min,Min1,Min2;
	public IndexExpMA ExpMA= new IndexExpMA();
	public MACD(int x, int y, int w, int h) {
		super(x, y, w, h);
			
	}
	public MACD(Rect r) {
		super(r);
		Init();
	}
	public void Init(){ 
	}
	public void paint(Graphics g) {	 
		DrawMainPanle(g); 
        DrawChart(g);   
        if(AppInfo.minkScale==0)DrawScales(g);  
	}  
	private void DrawScales(Graphics g) {
		if(AppInfo.minkScale==0){
			// Top label is Max1 divided by 10000 in MathFP fixed point, shown to two places and
			// coloured by its sign against 0; the middle label does the same for Max.
			String str=MathFP.toString(MathFP.div(
					MathFP.toFP(Max1),
					MathFP.toFP(10000)),2);
			DrawTools.DrawStringNumber(g,str,
				m_rectScales.m_nLeft+2, m_rectScales.m_nTop+2-m_KChart.offsetY,
				ColorTools.getUpDownColor2(Max1,0));
			str=MathFP.toString(MathFP.div(
							MathFP.toFP(Max),
							MathFP.toFP(10000)),2);
			DrawTools.DrawStringNumber(g,str,
					m_rectScales.m_nLeft+2, 
					m_rectScales.m_nTop+m_rectScales.m_nHeight/2-m_KChart.offsetY,
					ColorTools.getUpDownColor2(Max,0));
		} 
	}
	private void DrawMainPanle(Graphics g) {
		g.setStrokeStyle(Graphics.DOTTED);
		int y = m_rect.m_nTop + m_rect.m_nHeight / 2-m_KChart.offsetY;	 
		DrawTools.DrawLine(g,
				m_rect.m_nLeft + 1, 
				y , 
				m_rect.m_nRight -1,
				y, 
				-8388608);
		g.setStrokeStyle(Graphics.SOLID);
	}
	 
	private void DrawChart(Graphics g) {  
		 int lw = m_KChart.getLineWidth();
         // ww is one candle slot and w half of it, so each bar sits at its slot's centre.
         int w=(lw+1)/2; 
         int ww=(lw+1); 
         int nLen =m_KChart.getLineNum() + m_nStartPos; 
         // Widens the bar range with the DIF/DEA maximum so one scale, mm, covers bars and lines.
         Max=Math.max(Max,Max1);
         Min=Math.min(Min,Min1);
         int HH = m_rect.m_nHeight - 2;   
		 int LEFT = m_rect.m_nLeft;
		 int TOP = m_rect.m_nTop-m_KChart.offsetY; 
		 // The zero line sits at mm-|Min| within mm: with Max 30 and Min -10, mm is 40 and zero is
		 // at 30 of 40 from the top.
		 int mm=Math.abs(Max)+Math.abs(Min);  
		 int y=TOP+(int)MathTools.getScalePos(mm-Math.abs(Min), mm, HH);
		 DrawTools.DrawLine(g,LEFT + 1,
				 y ,
				 m_rect.m_nRight - 1,
				 y,
				 16777214);
         // Stops one short of nLen because each step also reads index i+1 for the line segments.
         for (int i = m_nStartPos; i < nLen - 1; i++) {   
        	 int x0= (i-m_nStartPos)*ww + LEFT+w; 
        	 int h1=arCurves[SMOOTH_INDEX][i]; 
        	 // Positive values are shifted by |Min| so zero lands on the baseline: with Max 30 and
        	 // Min -10, a value of 20 maps to 10 of 40, above the baseline at 30.
        	 if(h1>0){ 
        		 h1+=Math.abs(Min);
        		 h1=TOP+(int)MathTools.getScalePos(mm-h1, mm, HH);  
        		 DrawTools.DrawLine(g, 
        				 x0,
        				 y, 
        				 x0, 
        				 h1, 
        				 -65536); 
        	 }else{ 
        		 // Here |Min|-|h1| equals h1+|Min|, so -5 maps to 35 of 40, below the baseline; 0
        		 // lands on the baseline and draws a zero-length bar.
        		 h1=Math.abs(Min)-Math.abs(h1);
        		 h1=TOP+(int)MathTools.getScalePos(mm-h1, mm, HH);  
        		 DrawTools.DrawLine(g, 
        				 x0,
        				 y, 
        				 x0, 
        				 h1, 
        				 32768); 
        	 } 
        	 // Line segments run from this slot's left edge to the next slot's.
        	 x0= LEFT+((i-m_nStartPos)*ww);  
        	 int y0 = TOP + (int) MathTools.getScalePos(  
                     Max - arCurves[0][i],mm,HH  
                     );  
        	 int x1 = x0 + ww;
        	 int y1 = TOP + (int) MathTools.getScalePos(
                     Max - arCurves[0][i + 1], mm,HH);
        	 DrawTools.DrawLine(g, x0, y0, x1, y1, 
        			 16777214);
        	 y0 = TOP + (int) MathTools.getScalePos( 
                       Max - arCurves[1][i],mm,HH   
                     ); 
            y1 = TOP + (int) MathTools.getScalePos(   
                        Max - arCurves[1][i + 1], mm,HH 
                     );  
        	 DrawTools.DrawLine(g, x0, y0, x1, y1, 
        			 -256);
         }
	}	 
	
	public void setTheme(){
		
	}	
 
	public void setData(KChart kChart){
		m_KChart=kChart;
		calc();
	}
	public void setRect(Rect r){
		m_rectScales=r; 
	} 
	private void calc(){
		m_KData=m_KChart.getKData();
		int nCount=m_KData.m_KPoints.length;
		if (nCount <= 0) return ;	
		arCurves= new int[3][nCount];
		// Rows 0 and 1 first get the 12- and 26-period averages; row 0 is then replaced by their
		// difference.
		ExpMA.calc(m_KData, arCurves[0], nCount,   12,  SMOOTH_INDEX);  
		ExpMA.calc(m_KData, arCurves[1], nCount,  26,  SMOOTH_INDEX); 
		int i;
		for (i = 0; i < nCount; i++) {
			arCurves[0][i] = arCurves[0][i] - arCurves[1][i];
		}
		// Row 1 is reused for the 9-period average of that difference, so the 26-period values are
		// gone after this call.
		ExpMA.calc(arCurves[0], arCurves[1], nCount,   9,  SMOOTH_INDEX); 
		for (i = 0; i < nCount; i++) {
			arCurves[2][i] =  arCurves[0][i] - arCurves[1][i] ;
		}
		
		// The range scan covers only the visible window: getLineNum points from the chart's start
		// position.
		m_nStartPos = m_KChart.getStartPos();
		Max= Math.abs(arCurves[2][m_nStartPos]);
		Min= arCurves[2][m_nStartPos]; 
		Max1=arCurves[0][m_nStartPos];
		Max2=arCurves[1][m_nStartPos];
		Min1=arCurves[0][m_nStartPos];
		Min2=arCurves[1][m_nStartPos];
        int nLen =m_KChart.getLineNum() + m_nStartPos; 
        for(i=m_nStartPos;i<nLen;i++){
        	if (Max < arCurves[2][i])
        		Max=arCurves[2][i]; 
        	if (Min > arCurves[2][i])
        		Min=arCurves[2][i]; 
        	if (Max1 < arCurves[0][i])
        		Max1=arCurves[0][i]; 
        	if (Max2 < arCurves[1][i])
        		Max2=arCurves[1][i];
        	if (Min1 > arCurves[0][i])
        		Min1=arCurves[0][i]; 
        	if (Min2 > arCurves[1][i])
        		Min2=arCurves[1][i];
        }
        Max1=Math.max(Max1, Max2);
        Min1=Math.min(Min1, Min2);
	}
	private void creatImage(){
		  
	}
	/**
	 * Needs calc to have allocated arCurves and nPos below the data count.
	 */
	public String getTitleInfo(int nPos){
		return "DIF:"+arCurves[0][nPos] +
				"DEA:" + arCurves[1][nPos]+
				"MACD:" + arCurves[2][nPos];
	}
}
