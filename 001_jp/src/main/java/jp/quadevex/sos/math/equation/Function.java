/*
 * One-argument functions callable in an expression; NodeFunction matches the input name against
 * the constant names, so ARC_TAN is written with its underscore, and letters may be in either case
 * since Context upper-cases them. The trigonometric ones use radians, as Math does.
 */
package jp.quadevex.sos.math.equation;

/**
 * 利用可能な計算関数を作成する.
 */
enum Function{
    ABS{
        @Override
        double calculate(double d) {
            return Math.abs(d);
        }
    },
    ARC_COS{
        @Override
        double calculate(double d) {
            return Math.acos(d);
        }
    },
    ARC_SIN{
        @Override
        double calculate(double d) {
            return Math.asin(d);
        }
    },
    ARC_TAN{
        @Override
        double calculate(double d) {
            return Math.atan(d);
        }
    },
    COS{
        @Override
        double calculate(double d) {
            return Math.cos(d);
        }
    },
    EXP{
        @Override
        double calculate(double d) {
            return Math.exp(d);
        }
    },
    /**
     * A zero argument gives negative infinity and a negative one NaN; neither raises an error.
     */
    LOG{
        @Override
        double calculate(double d) {
            return Math.log(d);
        }
    },
    SIN{
        @Override
        double calculate(double d) {
            return Math.sin(d);
        }
    },
    SQRT{
        @Override
        double calculate(double d) {
            return Math.sqrt(d);
        }
    },
    TAN{
        @Override
        double calculate(double d) {
            return Math.tan(d);
        }
    };

    abstract double calculate(double d);
}
