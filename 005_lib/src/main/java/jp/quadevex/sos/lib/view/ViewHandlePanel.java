/*
 * Wraps a Swing component as the main component of a JHandlePanel, with expanded false by default.
 * setModel forwards to that component, which must implement IComponent; getOrder forwards to it
 * when it implements IOrder and otherwise returns -1.
 */
package jp.quadevex.sos.lib.view;

import javax.swing.JComponent;

import jp.quadevex.sos.framework.container.IOrder;
import jp.quadevex.sos.framework.model.IComponent;
import jp.quadevex.sos.lib.panel.JHandlePanel;

public class ViewHandlePanel<T extends IComponent> extends JHandlePanel implements IComponent, IOrder
{
	
	public ViewHandlePanel( JComponent component)
	{
		this(component, false);
	}
	
	public ViewHandlePanel( JComponent component, boolean expanded)
	{
		setMainComponent(component);
		setExpanded(expanded);
	}
	
	
	public void setModel(IComponent model)
	{
		((IComponent)mainComponent).setModel(model);		
	}
	
	public int getOrder()
	{
		if (mainComponent instanceof IOrder)
		{
			return ((IOrder)mainComponent).getOrder();
		}
		else
		{
			return -1;
		}
	}

}
