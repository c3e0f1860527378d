/*
 * Keeps one shared parser per grammar rule, reached through the factory in IParser; precedence
 * runs AS, MD, SIGN, POW, FUNC, then PAR, which picks N or V, with SIGNPRE used for function
 * arguments.
 */
package jp.quadevex.sos.math.equation;

import java.util.HashMap;

/**
*	種類ごとのパーサーを保持する
*/
class Factory {
    enum Type{
        MD,
        AS,
        N,
        V,
        PAR,
        FUNC,
        POW,
        SIGN,
        SIGNPRE
    }

    private HashMap<Type, IParser> map = new HashMap<Type, IParser>();

    Factory(){
        map.put(Type.AS, new NodeAddSubtract());
        map.put(Type.MD, new NodeMultipleDivide());
        map.put(Type.N, new NodeNumber());
        map.put(Type.V, new NodeVariable());
        map.put(Type.PAR, new NodeParenthesis());
        map.put(Type.FUNC, new NodeFunction());
        map.put(Type.POW, new NodePow());
        map.put(Type.SIGN, new NodeSign());
        map.put(Type.SIGNPRE, new NodeSignPre());
    }

    public IParser get(Type key) {
        return map.get(key);
    }
}
