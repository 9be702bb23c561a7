/*
 * Checks Formula.eval with t fixed at 3. It covers operator precedence and grouping, unary signs,
 * number forms, named functions and constants, and checks that each listed bad input, including
 * results that overflow or are undefined, raises FormulaException.
 */
package com.obtelin.addon.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FormulaTest {
    private static void is(double expected, String formula) {
        // The formula is also the failure message, and results only need to agree within 1e-9; the
        // 3 is the value of t, so "2 * t ^ 2" gives 2*9 = 18.
        assertEquals(expected, Formula.eval(formula, 3), 1e-9, formula);
    }

    @Test
    void precedenceAndAssociativity() {
        is(7, "1 + 2 * 3");
        is(9, "(1+2)*3");
        is(3, "8-3-2");
        // ^ groups to the right, so 2^(3^2) = 512 rather than (2^3)^2 = 64, while "-2^2" gives 4
        // because unary minus binds tighter than ^.
        is(512, "2^3^2");
        is(4, "-2^2");
        is(0.5, "2^-1");
        is(-3, "-+3");
        is(3, "--3");
        is(1, "10 % 3");
        is(-1, "-7 % 3");
        is(18, "2 * t ^ 2");
        is(2.5, ".5 + 2e0 * 1");
        is(200000, "2e5");
        is(0.01, "1E-2");
    }

    @Test
    void functionsAndNames() {
        is(Math.E, "exp(1)");
        is(Math.log(3), "log(t)");
        // Function names, constant names and t all match regardless of case.
        is(Math.log(3), "LN(T)");
        is(2, "sqrt(4)");
        is(5, "abs(-5)");
        is(-1, "sign(-t)");
        is(1, "floor(1.9)");
        is(2, "ceil(1.1)");
        is(3, "round(2.5)");
        is(-2, "round(-2.5)");
        is(1, "sin(pi/2)");
        is(-1, "cos(PI)");
        is(1, "tan(pi/4)");
        is(-4, "min(2, -4, t)");
        is(3, "max(2, -4, t)");
        is(Math.E, "e");
    }

    @Test
    void errorsAreFormulaExceptions() {
        // Blank input, null input, overflow such as "10^400" and a NaN from "(-8)^(1/3)" must all
        // end in FormulaException, never in another exception or a non-finite value.
        for (String bad : new String[] { "", "  ", null, "2+", "2 3", "(1", "1/0", "5 % 0", "log(0)", "ln(-1)",
            "sqrt(-1)", "(-8)^(1/3)", "10^400", "exp(1000)", "1e308*10", "sin()", "sin(1,2)", "max(1,)",
            "foo", "foo(1)", "t(2)", "2e", "1..2", "#", "min(1" }) {
            assertThrows(Formula.FormulaException.class, () -> Formula.eval(bad, 3), bad);
        }
        assertEquals("division by zero", assertThrows(Formula.FormulaException.class, () -> Formula.eval("t/(t-3)", 3)).getMessage());
    }
}
