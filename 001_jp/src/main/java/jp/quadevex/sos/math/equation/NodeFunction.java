package jp.quadevex.sos.math.equation;

import java.util.LinkedList;

/**
 * 関数をパースする.
 * 関数名は Function の列挙子名と照合する
 */
public class NodeFunction extends AbsOperator implements IParser {

    @Override
    public void parse(Context context) {
        StringBuilder sb = new StringBuilder();
        // Collects upper-case letters and '_' (as in ARC_SIN). If they do not name a Function,
        // parsing falls through to the parenthesis, number or variable rule.
        while (context.isUpper() || context.is('_')) {
            this.add(context, sb);
        }

        Function f = null;
        try{
            f = Function.valueOf(sb.toString());
        }catch(IllegalArgumentException e){
            factory.get(Factory.Type.PAR).parse(context);
            return;
        }

        // The argument may carry a sign; the function node follows its argument in postfix order.
        factory.get(Factory.Type.SIGNPRE).parse(context);
        context.add(this.copy(f.toString()));
    }

    @Override
    public void operate(LinkedList<Double> stack) {
        setValue(stack);
        // current holds the enum constant's name.
        Function f = Function.valueOf(current);
        stack.add(f.calculate(d1));
    }
}
