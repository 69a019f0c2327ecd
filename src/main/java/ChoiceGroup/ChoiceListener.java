/*
 * Callback for a confirmation, receiving the source component and registered object.
 */
package ChoiceGroup;

public interface ChoiceListener {
	public void onCallBack(Object gui, Object obj);
}
