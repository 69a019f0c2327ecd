/*
 * Computes three relative-strength curves over 6, 12 and 24 periods from successive closes in the
 * chart's KData, and draws them as connected lines on one shared scale. setData stores the KChart
 * and runs calc, which fills RSI and the window range Max/Min. paint draws the lines and, when
 * AppInfo.minkScale is 0, labels in the rect from setRect, so setData must run first.
 */
package index;

import app.AppInfo;

import chart.KChart;

import dataStructure.KData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.MathFP;
import tools.MathTools;

public class RSI extends Gui {  
	private KChart m_KChart;
	private KData m_KData;
	private int m_nStartPos = 0; 
	private String m_sTitleInfo;//标题信息 
	int Max,Max1,Max2,Max3;
	int Min,Min1,Min2,Min3;
	public IndexExpMA ExpMA= new IndexExpMA();
	private Rect	m_rectScales;
	/**
	 * Per-point rise and fall of the close, and scratch buffers for their averages that are
	 * refilled for each period.
	 */
	int[] arUp,arUpMA,arDown,arDownMA;
	int UpSum,DownSum;
	int[][] RSI;
	public RSI(int x, int y, int w, int h) {
		super(x, y, w, h); 
	}
	public RSI(Rect r) {
		super(r); 
	}
	public void Init(){
		 

	}
	public void paint(Graphics g) {  				
		DrawChart(g);   
        if(AppInfo.minkScale==0)DrawScales(g);
	}  
	 
	private void DrawScales(Graphics g) {
			// The top label is Max and the middle one the midpoint of Max and Min, so Max 80 and
			// Min 20 give 50 at mid-height.
			String str=""+Max;
			DrawTools.DrawStringNumber(g,str,
					m_rectScales.m_nLeft+2, 
								m_rectScales.m_nTop+2,-65536);
			str=MathFP.toString(MathFP.div(MathFP.toFP(Max+Min),
					MathFP.toFP(2)),2);
			DrawTools.DrawStringNumber(g,str,
					m_rectScales.m_nLeft+2,
					m_rectScales.m_nTop+m_rectScales.m_nHeight/2,
					-65536); 
	}
	private void DrawChart(Graphics g) { 
		int nLen =m_KChart.getLineNum() + m_nStartPos; 
        int lw = m_KChart.getLineWidth();
        int ww=(lw+1); 
        // Values map as Max minus value within MM, so Max lands at the top and Min HH rows below
        // it.
        int MM = Max - Min;  
		int HH = m_rect.m_nHeight - 2;  
		int TOP = m_rect.m_nTop-m_KChart.offsetY;
		int m_nLeft = m_rect.m_nLeft;	
  
		for (int i = m_nStartPos; i < nLen ; i++) {  	
			int x0= (i-m_nStartPos)*ww + m_nLeft;   
			int x1= x0+ww; 
			// Each segment joins the previous value to the current one, so index 0 has nothing to
			// join and is skipped.
			if (i == 0)  continue ;
			int y0 = TOP +(int) MathTools.getScalePos(Max - RSI[0][i-1],MM,HH);
			int y1 = TOP +(int) MathTools.getScalePos(Max - RSI[0][i],MM,HH); 
			DrawTools.DrawLine(g, x0, y0, x1, y1, -256);
			y0 = TOP +(int) MathTools.getScalePos(Max - RSI[1][i-1],MM,HH);
			y1 = TOP +(int) MathTools.getScalePos(Max - RSI[1][i],MM,HH); 
			DrawTools.DrawLine(g, x0, y0, x1, y1, 32768);
			y0 = TOP +(int) MathTools.getScalePos(Max - RSI[2][i-1],MM,HH);
			y1 = TOP +(int) MathTools.getScalePos(Max - RSI[2][i],MM,HH); 
			DrawTools.DrawLine(g, x0, y0, x1, y1, -16776961);
		}
	}	
 
	public void setData(KChart kChart){
		m_KChart=kChart;
		calc();
	}
	private void creatImage(){ 
		 
	}
	private void calc(){ 
		m_KData=m_KChart.getKData();
		int nCount=m_KData.m_KPoints.length;
		if (nCount <= 0) return ;  
	 
		m_nStartPos = m_KChart.getStartPos();
		RSI= new int[3][nCount];
		
		arUp=new int[nCount];
		arUpMA=new int[nCount]; 
		arDown=new int[nCount];
		arDownMA=new int[nCount];   
		
		// The first point has no previous close, so half of its own close goes to both rise and
		// fall.
		arUp[0]=arDown[0]=m_KData.m_KPoints[0].m_nCur/2; 
		int i,dev,ss; 
		for (i = 1; i < nCount; i++) { 
			dev=m_KData.m_KPoints[i].m_nCur - m_KData.m_KPoints[i-1].m_nCur;
			// A zero change counts as neither rise nor fall: both entries get 0.
			if(dev>0){ 
				arUp[i]=dev;
				arDown[i]=0;
			}
			else{
				arUp[i]=0;
				arDown[i]=-dev;
			}
		}  
		// arUpMA and arDownMA are overwritten by every pair of ExpMA calls, so each RSI row must
		// be built before the next pair runs.
		ExpMA.calc(arUp, arUpMA, nCount,   6,  1); 
		ExpMA.calc(arDown, arDownMA, nCount,   6,  1); 
		for (i = 0; i < nCount; i++) { 
			ss=arUpMA[i]+arDownMA[i];
			// Average rise as a share of average rise plus average fall, via ccSafeDividePercent
			// with 50 as its third argument.
			RSI[0][i]=ExpMA.ccSafeDividePercent(arUpMA[i],ss , 50); 
		}	
		
		ExpMA.calc(arUp, arUpMA, nCount,  12,  1); 
		ExpMA.calc(arDown, arDownMA, nCount,  12,  1); 
		for (i = 0; i < nCount; i++) { 
			ss=arUpMA[i]+arDownMA[i];
			RSI[1][i]=ExpMA.ccSafeDividePercent(arUpMA[i],ss , 50); 
		}	
		
		ExpMA.calc(arUp, arUpMA, nCount,  24,  1); 
		ExpMA.calc(arDown, arDownMA, nCount,  24,  1); 
		for (i = 0; i < nCount; i++) { 
			ss=arUpMA[i]+arDownMA[i]; 
			RSI[2][i]=ExpMA.ccSafeDividePercent(arUpMA[i],ss , 50); 
		}	
		
		Max= RSI[0][m_nStartPos]; 
		Min= RSI[0][m_nStartPos];  
		Max1=RSI[1][m_nStartPos]; 
		Max2=RSI[2][m_nStartPos];
		Min1=RSI[1][m_nStartPos];
		Min2=RSI[2][m_nStartPos];
        int nLen =m_KChart.getLineNum() + m_nStartPos; 
		// Bounded by both the visible window and the array length.
		for (i=m_nStartPos;i<nLen && i < RSI[0].length;i++){
			if (Max < RSI[0][i])
				Max=RSI[0][i]; 
			if (Min > RSI[0][i])
				Min=RSI[0][i]; 
			if (Max1 < RSI[1][i])
				Max1=RSI[1][i]; 
			if (Max2 < RSI[2][i])
				Max2=RSI[2][i]; 
			if (Min > RSI[0][i])
				Min=RSI[0][i]; 
			if (Min1 > RSI[1][i])
				Min1=RSI[1][i]; 
			if (Min2 > RSI[2][i])
				Min2=RSI[2][i];
		}
		// Merges the three rows' ranges so all lines share one scale.
		Max=Math.max(Max, Max1);
		Max=Math.max(Max, Max2);
		Min=Math.min(Min, Min1);
		Min=Math.min(Min, Min2);
	}
	public void setRect(Rect r){
		m_rectScales=r; 
	}
	public String getTitleInfo(){
		return m_sTitleInfo;
	}
}
