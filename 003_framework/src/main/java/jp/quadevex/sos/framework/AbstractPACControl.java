/*
 * Base for the Control side of a Presentation-Abstraction-Control design: at construction each
 * control derives its model class name from its own class name, builds the model through
 * reflection, and registers models and presentations in maps shared by every control. The
 * constructor runs setModel before the subclass's setPresentations, so setView can hand the
 * already-built model to each presentation it registers. Lookups by qualified class name go
 * through the shared maps and throw NoClassDefFoundError when nothing is registered. A model that
 * also implements IModel receives the parent control's model through setAbstraction.
 */
package jp.quadevex.sos.framework;

import java.util.HashMap;

import javax.swing.JFrame;

/**
 * <p>
 * 当抽象クラスはPAC(Presentation-Abstraction-Control) を用いているアプリケーションの
 * Controlクラスの基底クラスです。このクラスの対応するPresentationクラス、Abstractionクラスを
 * 自動的に対応づけ、現時点で表示されているアクティブなPresentation/Abstractionクラスの取得を
 * サポートします。
 * </p>
 */
public abstract class AbstractPACControl
{
    /** Presentationクラスインスタンスを保存します */
    protected static HashMap<String, IPresentation> presentations
            = new HashMap<String, IPresentation>();

    /** Abstractionクラスインスタンスを保存します */
    protected static HashMap<String, IAbstraction> models
            = new HashMap<String, IAbstraction>();

    /** 自分自身の対応するAbstractionクラスです */
    protected IAbstraction model;

    /** 親のControlインスタンスです */
    protected AbstractPACControl parent;

    protected static IAdapterPanel adapterPanel;

    /**
     * 自分の親のPAC Conrolインスタンスを指定してControlクラスを初期化します。
     * 保存された識別名に対応するAbstambstractionクラスを取得または初期化し、
     * 各Presentationクラスのインスタンスに対応するAbstractionクラスをセットします。
     * 
     * @param parent 親のControlクラスのインスタンス
     */
    public AbstractPACControl(AbstractPACControl parent) {
        this.parent = parent;

        setModel();
        setPresentations();
    }

    /**
     * このインスタンスに対応するAbstractionクラスを自動的に生成してセットします。
     * 対応するAbstractionクラスを決定するための命名規則は "${<i>pkg name</i>}Control"の場合
     * "${<i>pkg</i>}Model"となります。例えば、"fuga.hoge.sample.SampleControl"の場合、
     * "fuga.hoge.sample.SampleModel"が自動的に対応するAbstractionクラスとなります。
     */
    @SuppressWarnings("unchecked")
    protected void setModel()
    {
        String controlName = getClass().getName();
        // Only the first "Control" in the fully qualified name is replaced, package part included;
        // for fuga.hoge.sample.SampleControl this gives fuga.hoge.sample.SampleModel.
        final String modelName = controlName.replaceFirst("Control", "Model");
    
        try {
            Class modelClass = Class.forName(modelName);
            // Reflection needs an accessible no-argument constructor; each failure below is only
            // printed, so the control carries on with model still null.
            model = (IAbstraction) modelClass.newInstance();
            // Keyed by the model's qualified class name, which getAbstraction must be given; a
            // second control of the same class replaces the earlier entry.
            models.put(modelName, model);
        }

        /* クラスが見つからない場合 */
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        /* クラスのインスタンスを初期化できない場合 */
        catch (InstantiationException e) {
            e.printStackTrace();
        }

        /* アクセスできない場合 */
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Runs even when loading failed; a null model is not an IModel, so nothing is linked in
        // that case.
        addModelComposition();
    }

    /**
     * このインスタンスに対応するPresentationクラスのインスタンスを生成して
     * setView()でセットします。対応すべきPresentationクラスの決定方法は各サブクラスごとに
     * 異なるので、サブクラスで実装して下さい。
     */
    protected abstract void setPresentations();

    /** Control初期化メソッドです。初期状態で必要な処理をこのメソッドで実装して下さい。*/
    public abstract void init();

    /**
     * 指定した識別名に対応するPresentationクラスのインスタンスを返します。
     * 見つからない場合はNoClassDefFoundErrorを飛ばします。
     * @param name Presentationクラスの識別名
     * @return
     */
    protected Object getPresentation(String name) {
        return get(presentations, name);
    }

    /**
     * 指定した識別名に対応するAbstractionクラスのインスタンスを返します。
     * 見つからない場合はNoClassDefFoundErrorを飛ばします。
     * 
     * @param name Abstractionクラスの識別名
     * @return
     */
    protected IAbstraction getAbstraction(String name) {
        return (IAbstraction) get(models, name);
    }

    /**
     * 指定した名前に対応するオブジェクトをテーブルから検索し返します。
     * @param table 指定したクラスのテーブル
     * @param name 対応するクラスの識別名
     * @return マップ中からnameに対応して見つかったオブジェクト
     * @throws NoClassDefFoundError テーブル中に一致するクラスが見つからない場合は例外をスローします。
     */
    private Object get(HashMap table, String name) throws NoClassDefFoundError {

        // A missing name raises NoClassDefFoundError instead of returning null, so callers need no
        // null check.
        Object entry = table.get(name);
        if (entry != null) {
            return entry;
        }
        throw new NoClassDefFoundError();
    }

    /**
     * 親のAbstractionクラスのインスタンスを返します。
     * @return
     */
    protected IAbstraction getParentModel() {
        // Reads the parent's field directly, so parent must be non-null and must already have run
        // setModel.
        return parent.model;
    }

    /* 親から引き継がれたAbstractionを対応するModelにセットする。 */
    protected void addModelComposition() {
        /* Modelインタフェースを実装して居る場合のみ */
        if (model instanceof IModel) {
            /* 親のAbstractionインスタンスをadapterとしてセットする */
            ((IPresentation) model).setAbstraction(getParentModel());
        }        
    }

    /* 各PresentationからsetModelとともにセットされる*/
    protected void setView(IPresentation presentation) {
        // Presentations are keyed by their runtime class's qualified name, which getPresentation
        // expects; a later presentation of the same class replaces the earlier one.
        final String name = presentation.getClass().getName();
        presentations.put(name, presentation);
        presentation.setAbstraction(model);
    }

    protected JFrame getMainFrame() {
        // Returns the most recently constructed ViewTopFrame, or null if none has been built.
        return ViewTopFrame.getInstance();
    }
}
