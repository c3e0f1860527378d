/*
 * Loads the stored mask colour into a ModelMask and saves the model's current colour back as an
 * RGB integer, both under the same key.
 */
package jp.quadevex.sos.gunmetry.mask;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.gunmetry.common.AbstractPref;

/**
 *  各種設定値を保持する。<br>
 */
class Pref extends AbstractPref
{
     // 設定を保存するキー文字列
    private static final String key = "mask";
	ModelMask model;
	
	Pref(IAbstraction model)
	{
		super(model);
	}
	
	@Override
	protected void setModel(IAbstraction model)
	{
		// Any model that is not a ModelMask makes this cast throw ClassCastException.
		this.model = (ModelMask)model ;
	}
	
	@Override
	protected void init()
	{
		model.setColor(getColor(key, model.getColor()));
	}
    

    // 現在の色を設定に保存する.
    public void update(final Boolean b)
    {
        prefs.putInt(key, model.getColor().getRGB());
	}
}
