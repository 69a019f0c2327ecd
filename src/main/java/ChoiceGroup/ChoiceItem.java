/*
 * Lays out and draws one entry of a choice list: an optional check box, an optional label such as
 * "A." or "1.", and text wrapped over several lines. Callers set colours with setColor and box
 * sizes with setProperty before calling setData, because setData builds every rectangle from those
 * sizes and the item's current rectangle. paint shifts all rectangles by posy before drawing. A
 * pen or key confirmation either toggles isChoosed or hands the event to a registered
 * ChoiceListener.
 */
package ChoiceGroup;

import app.AppInfo;

import gui.Gui;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 选项
 */
public class ChoiceItem extends Gui implements ChoiceListener{
	private int choosedInWidth;
	private int choosedInHeight;
	private Rect choosedInRect;
	private int perWidth;
	public String content;
	private Rect contentField;
	private Rect choosedField;
	private int choosedFieldWidth;
	private int choosedOutWidth;
	private int choosedOutHeight;
	private Rect choosedOutRect;
	/**
	 * Static, so every item shares one value, and each constructor rewrites it as one text line's
	 * height: font height plus 2.
	 */
	public static int perHeight;
	public int idInt;
	private String idStr;
	private byte idtype;
	private Rect idRect;
	public boolean isChoosed;
	public int posy;
	private Vector showV;

	private int focusedColor;
	private int unFocusColor;
	private int choosedOutRectColor;
	private int choosedInRectColor;
	private boolean enChoosed;
	private int focusedBgColor;
	private int unfocusedBgColor;
	public static final byte ABC=0;
	public static final byte NUM=1;
	private ChoiceListener confirmListener;
	private boolean isShowId;
	public ChoiceItem(int nX, int nY, int nWidth, int nHeight) {
		super(nX, nY, nWidth, nHeight);
		// The width of one wide character, used as the smallest allowed outer box width.
		perWidth=AppInfo.m_font.stringWidth("啊");
		perHeight=AppInfo.fontHeight+2;
	}
 
	public void setColor(int focusedColor,int unFocusColor,int choosedOutRect,int choosedInRect,int focusedBgColor,int unfocusedBgColor){
		this.focusedColor=focusedColor;
		this.unFocusColor=unFocusColor;
		this.choosedOutRectColor=choosedOutRect;
		this.choosedInRectColor=choosedInRect;
		this.focusedBgColor=focusedBgColor;
		this.unfocusedBgColor=unfocusedBgColor;
	}
	
	/**
	 * Builds the label from id+1. Under ABC, ids 0 to 10 become "A." to "K.", and larger ids keep
	 * the number. Under NUM, id 0 becomes "1.".
	 */
	private void setID(int id,byte idtype,boolean isShowId){ //0,ABC,1,123
		this.idtype=idtype;
		idInt=id;
		int tempid=id+1;
		idStr=""+tempid;
		switch (idtype) {
		case ABC:
			switch (tempid) {
			case 1:idStr="A";break;
			case 2:idStr="B";break;
			case 3:idStr="C";break;
			case 4:idStr="D";break;
			case 5:idStr="E";break;
			case 6:idStr="F";break;
			case 7:idStr="G";break;
			case 8:idStr="H";break;
			case 9:idStr="I";break;
			case 10:idStr="J";break;
			case 11:idStr="K";break;
			}
			break;
		case NUM:
			break;
		}
		idStr+=".";
		this.isShowId=isShowId;
	}

	public byte getIdType(){
		return idtype;
	}
	
	public int id(){
		return idInt;
	}
	
	public int getChoosedFieldWidth(){
		return choosedFieldWidth;
	}
	
	/**
	 * Clamps the sizes so the boxes nest: the outer box is at least one character wide plus 2 and
	 * one line high minus 2, the inner box is at least 2 smaller than the outer, and the field is
	 * at least 2 wider than the outer. Example with perWidth 12: outWidth 8 becomes 14, inWidth 20
	 * becomes 12, and fieldWidth 10 becomes 16. When enChoosed is false, all sizes are 0.
	 */
	public void setProperty(boolean enChoosed, int fieldWidth,
			int outWidth, int outHeight, int inWidth,
			int inHeight) {
		this.enChoosed=enChoosed;
		if(!this.enChoosed){
			choosedFieldWidth=0;
			choosedOutWidth=0;
			choosedOutHeight=0;
			choosedInWidth=0;
			choosedInHeight=0;
		}else{
			this.choosedFieldWidth=fieldWidth;
			this.choosedOutWidth=outWidth;
			this.choosedOutHeight=outHeight;
			this.choosedInWidth=inWidth;
			this.choosedInHeight=inHeight;
			if(choosedOutWidth<perWidth+2){
				choosedOutWidth=perWidth+2;
			}
			if(choosedOutHeight<perHeight-2){
				choosedOutHeight=perHeight-2;
			}
			if(choosedInWidth>choosedOutWidth-2){
				choosedInWidth=choosedOutWidth-2;
			}
			if(choosedInHeight>choosedOutHeight-2){
				choosedInHeight=choosedOutHeight-2;
			}
			if(choosedFieldWidth<choosedOutWidth+2){
				choosedFieldWidth=choosedOutWidth+2;
			}
		}
		
	}

	/**
	 * Must follow setProperty. Places the box field at the item's left edge, the label right after
	 * it (zero width when hidden), then the text, with both boxes centred in the field. The item's
	 * height is replaced by the number of wrapped lines times perHeight.
	 */
	public void setData(String str,boolean isShowId,int id,byte idtype){
		setID(id,idtype,isShowId);
		content=str;
		choosedField=new Rect(m_rect.m_nLeft,m_rect.m_nTop,choosedFieldWidth,m_rect.m_nHeight);
		int w=AppInfo.m_font.stringWidth(idStr);
		if(!isShowId){
			w=0;
		}
		idRect=new Rect(choosedField.m_nRight+1,choosedField.m_nTop,w,m_rect.m_nHeight);
		choosedOutRect=new Rect(choosedField.m_nLeft+(choosedFieldWidth-choosedOutWidth)/2,
				choosedField.m_nTop+(perHeight-AppInfo.fontHeight)/2,
				choosedOutWidth,choosedOutHeight);
		choosedInRect=new Rect(choosedOutRect.m_nLeft+(choosedOutWidth-choosedInWidth)/2,
				choosedOutRect.m_nTop+(choosedOutHeight-choosedInHeight)/2,
				choosedInWidth,choosedInHeight);
		
		// The 10 subtracted here matches the 10-pixel indent that paint gives each text line.
		showV=parseString(content,m_rect.m_nWidth-choosedFieldWidth-idRect.m_nWidth-10);
		contentField=new Rect(idRect.m_nRight,choosedField.m_nTop,
				m_rect.m_nWidth-choosedFieldWidth,showV.size()*perHeight);

		m_rect=new Rect(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,contentField.m_nHeight);
		
	}
	
	// Splits the text into lines no wider than showWidth
	private Vector parseString(String str,int showWidth){
		Vector tempv=new Vector(1);
		str = str.trim();
		int nStrLen = str.length();
		String temps="";
		int tempw=0;
		// A line is cut when the width so far plus the next character's width would exceed
		// showWidth. For example, showWidth 30 with characters 12 wide gives lines of 2
		// characters. The last character always joins the current line, and an empty or blank
		// string yields one empty line.
		for (int i = 0; i < nStrLen; i++) {
			char curtempc=str.charAt(i);
			temps+=curtempc;
			if(i==nStrLen-1){
				break;
			}
			tempw+=AppInfo.m_font.charWidth(curtempc);
			if(tempw+AppInfo.m_font.charWidth(str.charAt(i+1))>showWidth){
				tempv.addElement(temps);
				temps="";
				tempw=0;
			}
		}
		tempv.addElement(temps);
		return tempv;
	}
	
	/**
	 * Moves every rectangle down by posy, adding the offset to its current position.
	 */
	public void updata(int posy) {
		m_rect = new Rect(m_rect.m_nLeft, m_rect.m_nTop+posy, m_rect.m_nWidth, m_rect.m_nHeight);
		idRect=new Rect(idRect.m_nLeft,idRect.m_nTop+posy, idRect.m_nWidth,idRect.m_nHeight);
		choosedField = new Rect(choosedField.m_nLeft, choosedField.m_nTop+posy, choosedField.m_nWidth, choosedField.m_nHeight);
		choosedOutRect=new Rect(choosedOutRect.m_nLeft, choosedOutRect.m_nTop+posy, choosedOutRect.m_nWidth, choosedOutRect.m_nHeight);
		choosedInRect=new Rect(choosedInRect.m_nLeft, choosedInRect.m_nTop+posy, choosedInRect.m_nWidth, choosedInRect.m_nHeight);
		contentField=new Rect(contentField.m_nLeft,contentField.m_nTop+posy, contentField.m_nWidth, contentField.m_nHeight);
	}
 
	public void paint(Graphics g) {
		if (!isShow()) {
			return;
		}
		updata(posy);
		// The background follows isSelected, while the text colour below follows isFocus.
		if (isSelected()) {
			g.setColor(focusedBgColor);
		} 
		else {
			g.setColor(unfocusedBgColor);
		}
		g.fillRect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		if(enChoosed){
			g.setColor(choosedOutRectColor);
			g.drawRect(choosedOutRect.m_nLeft, choosedOutRect.m_nTop, choosedOutRect.m_nWidth,choosedOutRect.m_nHeight);
			if(isChoosed){
				g.setColor(choosedInRectColor);
				g.fillRect(choosedInRect.m_nLeft,choosedInRect.m_nTop, choosedInRect.m_nWidth,choosedInRect.m_nHeight);
			}
		}
		g.setColor(unFocusColor);
		if(isFocus()){
			g.setColor(focusedColor);
		}
		if(isShowId){
			g.drawString(idStr, idRect.m_nLeft, idRect.m_nTop, 0);
		}
		for (int i = 0; i < showV.size(); i++) {
			g.drawString((String) showV.elementAt(i), contentField.m_nLeft+10,contentField.m_nTop+perHeight*i,0);
		}
		
	}

	
	private Object confirmObj=null;
	public void setConfirmListener(ChoiceListener listener,Object obj){
		confirmListener = listener;
		confirmObj=obj;
	}
	
	/**
	 * Only a tap inside the outer box counts. A registered listener then receives the confirmation
	 * in place of the toggle, and true reports that the tap was handled.
	 */
	public boolean onPenDown(short nX, short nY) {
		if(Rect.isInRect(choosedOutRect, nX, nY)){
			if(confirmListener!=null){
				confirmListener.onCallBack(this, this.confirmObj);
			}
			else{
				keyConfirm();
			}
		}
		else{
			return false;
		}
		return true;
	}
	
	public void keyConfirm(){
		isChoosed=!isChoosed;
	}
	

	
	public boolean onKeyDown(short keyCode) {
		// Key code 5 confirms in the same way as a tap on the box; any other key returns false.
		if (keyCode == 5) {
			if(confirmListener!=null){
				confirmListener.onCallBack(this, confirmObj);
			}
			else{
				keyConfirm();
			}
			return true;
		} 
		return false;
	}

	public void onCallBack(Object gui, Object obj) {
		
	}
}
