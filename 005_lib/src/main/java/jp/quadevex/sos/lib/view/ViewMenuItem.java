/*
 * Menu item that shows its target's toString text and acts on the target when chosen. Both
 * constructors cast the target to IComponent, so it must implement that interface, and setModel
 * forwards to it.
 */
package jp.quadevex.sos.lib.view;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import jp.quadevex.sos.framework.model.IComponent;
import jp.quadevex.sos.pattern.command.ICommand;

public class ViewMenuItem<T extends IComponent> extends JMenuItem implements IComponent
{
	
	private IComponent component;

	public ViewMenuItem(Component component)
	{
		this.component = (IComponent)component;
		
		setText(component.toString());
		addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				execute();
			}
		});
	}

	public ViewMenuItem(ICommand component)
	{
		this.component = (IComponent)component;
		setText(component.toString());
		addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				execute();
			}
		});
	}

	
	/**
	 * A Component target is made visible, even when it is also an ICommand; otherwise an ICommand
	 * target is executed, and any other target is ignored.
	 */
	protected void execute()
	{
		if (component instanceof Component)
			((Component)component).setVisible(true);

		else if (component instanceof ICommand)
			((ICommand)component).execute();
			
	}
	
	public void setModel(IComponent abstraction)
	{
		component.setModel(abstraction);
	}

}
