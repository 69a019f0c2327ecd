/*
 * Draws volume bars for the chart's visible window, scaled to that window's largest volume, with a
 * middle grid line and volume labels. setData runs calc, which finds that maximum and fills
 * ScalesOfVolume; paint then draws the grid, the bars and, when AppInfo.minkScale is 0, labels in
 * the rect from setRect.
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
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;

public class VOLUME extends Gui {   
	private KChart m_KChart;
	private KData m_KData;
	private Rect	m_rectScales;
	private int m_nStartPos = 0; 
	private int m_nVolumeLineNum=3; 
	/**
	 * Label values from top to bottom, filled by calc: index 0 holds the window maximum and the
	 * last holds 0.
	 */
	private long[]  ScalesOfVolume = new long[m_nVolumeLineNum]; 
	
	public VOLUME(int x, int y, int w, int h) {
		super(x, y, w, h); 
	}
	
	public VOLUME(Rect r) {
		super(r);
	}
	public void paint(Graphics g) {
		DrawMainPanel(g);
		DrawChart(g);
		if(AppInfo.minkScale==0)DrawScalesOfVolume(g);
	}
	public void setTheme(){
		
	}
	private void DrawMainPanel(Graphics g) { 
		// Inner lines only: with 3 levels this draws one line at half height.
		for (int i = 1; i < m_nVolumeLineNum - 1; i++) {
			int h =(int) MathTools.getScalePos(i,
					m_nVolumeLineNum-1,m_rect.m_nHeight);
			DrawTools.DrawLine(g,
					m_rect.m_nLeft + 1,
					m_rect.m_nTop + h-m_KChart.offsetY,
					m_rect.m_nRight - 1,
					m_rect.m_nTop + h-m_KChart.offsetY, 
					-8388608); 
		}
	} 
	private void DrawChart(Graphics g) { 
		int nCount=m_KData.m_KPoints.length;
		if (nCount <= 0) return ;		
		int pos=m_nStartPos; 
		// Stops at the end of the visible window when that ends before the data does.
		if(pos+m_KChart.getLineNum()<m_KChart.getDataCount())
			nCount=pos+m_KChart.getLineNum(); 
		
		int nLineWidth=m_KChart.getLineWidth();
        int ww=(nLineWidth + 1);
        int left=m_rect.m_nLeft;
        int x,y,h; 
        for(int i=pos;i<nCount;i++){ 
			h =  (int)MathTools. getScalePos2(
        			m_KData.m_KPoints[i].m_nVol, 
        			ScalesOfVolume[0],
        			m_rect.m_nHeight-2
        		);
			y =  m_rect.m_nBottom - h-m_KChart.offsetY;
			// A bar whose top would fall on or below the second-to-last row has its top moved to
			// bottom-2.
			if (y >= m_rect.m_nBottom -1)
				y = m_rect.m_nBottom - 2;
        	x=(i - pos) *ww+left+1;
        	Rect r=new Rect(x,
        			y,
        			nLineWidth,
        			h); 
        	int nPreColse; 
        	if (i > 0)  
        		nPreColse = m_KData.m_KPoints[i - 1].m_nCur;
			else 
				nPreColse = m_KData.m_KPoints[i].m_nCur;
			// Up bars are outlined and down bars filled; a bar counts as up when close is at least
			// open and either close is at least the previous close or close differs from open, so
			// open = close = 10 after a close of 11 is drawn as down.
			if (m_KData.m_KPoints[i].m_nCur >= m_KData.m_KPoints[i].m_nOpen &&
					(m_KData.m_KPoints[i].m_nCur >= nPreColse ||  
					m_KData.m_KPoints[i].m_nCur != m_KData.m_KPoints[i].m_nOpen)) { 
				DrawTools.DrawRect(g, r,ColorTools.getUpColor());
			}
			else {
				DrawTools.FillRect(g, r, ColorTools.getDownColor()); 
			}         
        }  
	}
	private void DrawScalesOfVolume(Graphics g) { 
		int x0=m_rectScales.m_nLeft;
		int y0=m_rectScales.m_nTop-m_KChart.offsetY;
		for(int i=0;i<m_nVolumeLineNum-1;i++){
			int h =(int) MathTools.getScalePos(i,
					m_nVolumeLineNum-1,
					m_rectScales.m_nHeight); 
			
			// Odd labels are raised by half a font height; only the top and middle labels are
			// drawn, not the zero one.
			int y1=y0+h+2;
			if(i%2>0)y1-=FontTools.getHeight()/2;
			DrawTools.DrawStringNumber(g,
					ScalesOfVolume[i]+"",
					x0,y1,
					-16282632); 	
		}
	} 
	public void setData(KChart kChart){
		m_KChart=kChart;
		calc();
	}
	private void creatImage(){
		 
		 
	}
	private void calc(){
		m_nStartPos = m_KChart.getStartPos();
		int nCount=m_nStartPos+m_KChart.getLineNum();
		// Clips the window end to the data count.
		if(nCount>m_KChart.getDataCount())nCount=m_KChart.getDataCount();
	    if(nCount<=0)return;
    	m_KData=m_KChart.getKData(); 
    	long MaxVolume = m_KData.m_KPoints[m_nStartPos].m_nVol;  
    	for (int i = m_nStartPos + 1;i < nCount; i++) {
    		long maxVol= m_KData.m_KPoints[i].m_nVol; 
			if (maxVol  > MaxVolume)
				MaxVolume = maxVol  ; 
		} 
    	long mMaxVolume=MathFP.toFP(MaxVolume);
    	long mvLineNL= MathFP.toFP(m_nVolumeLineNum - 1); 
    	// Level i gets i times max/(levels-1), stored in reverse: a maximum of 1000 gives 1000,
    	// 500, 0.
    	for (int i = 0; i < m_nVolumeLineNum; i++) { 
    		ScalesOfVolume[m_nVolumeLineNum - i-1] = MathFP.toLong( 
    				MathFP.mul(MathFP.div(mMaxVolume,mvLineNL),MathFP.toFP(i)));  
		}
	}
	public void setRect(Rect r){
		m_rectScales=r; 
	} 
	public String getTitleInfo(int nPos){
		return m_KData.m_KPoints[nPos].m_nVol+"";		
	} 
}
