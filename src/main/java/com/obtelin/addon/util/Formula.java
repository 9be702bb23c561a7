/*
 * Evaluates an arithmetic formula in one variable t, parsing and computing in a single pass
 * without building a tree. eval creates a Parser over the text and asks it for a full expression.
 * It then requires that only whitespace is left and that the result is finite. The Parser methods
 * call each other from lowest to highest precedence (sums, products, powers, signs, atoms), and
 * all of them move one shared cursor forward through the string. Errors found by the parser or by
 * the functions are raised as a FormulaException with a short message.
 */
package com.obtelin.addon.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Evaluates a small maths expression with a tiny recursive-descent parser.
 *
 * <p>What it understands:
 * <ul>
 *   <li>the variable {@code t}, whose value the caller passes in</li>
 *   <li>plain numbers, {@code e} and {@code pi}</li>
 *   <li>{@code + - * /}, {@code ^} (power) and {@code %} (remainder)</li>
 *   <li>parentheses and a leading minus</li>
 *   <li>{@code exp log sqrt abs sign floor ceil round sin cos tan min max}</li>
 * </ul>
 */
public final class Formula {

    private Formula() {
    }

    /** Thrown with a short, readable reason when a formula cannot be evaluated. */
    public static class FormulaException extends RuntimeException {
        public FormulaException(String message) {
            super(message);
        }
    }

    /** Throws a {@link FormulaException} with a short reason if the formula is not valid. */
    public static double eval(String expression, double t) {
        if (expression == null || expression.isBlank()) {
            throw new FormulaException("the formula is empty");
        }
        Parser parser = new Parser(expression, t);
        double value = parser.expression();
        parser.skipSpace();
        // The parser stops at the first character it cannot use, so text such as "2 3" or "2)"
        // leaves a remainder and is rejected here instead of quietly evaluating to 2.
        if (!parser.atEnd()) {
            throw new FormulaException("unexpected \"" + parser.rest() + "\"");
        }
        // Catches an overflow that no single check saw: exp(1000) yields Infinity and is refused
        // here.
        if (!Double.isFinite(value)) {
            throw new FormulaException("the result is not a normal number");
        }
        return value;
    }

    /**
     * Holds the source, the value substituted for t and the cursor i; each parse method reads from
     * i and leaves it just past what it consumed.
     */
    private static final class Parser {
        private final String s;
        private final double t;
        /**
         * Index of the next unread character; it only moves forward, except when number() backs
         * out of an incomplete exponent.
         */
        private int i;

        private Parser(String source, double t) {
            this.s = source;
            this.t = t;
        }

        private boolean atEnd() {
            return i >= s.length();
        }

        private String rest() {
            // Math.min keeps substring in range should the cursor ever pass the end.
            return s.substring(Math.min(i, s.length()));
        }

        private void skipSpace() {
            while (!atEnd() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean eat(char c) {
            // Skipping whitespace first lets spaces appear before any operator or bracket; the
            // cursor moves past the character only when it matches.
            skipSpace();
            if (!atEnd() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private double expression() {
            // Left-associative: "10 - 3 - 2" takes 10, subtracts 3 and then 2, giving 5.
            double value = term();
            while (true) {
                if (eat('+')) value += term();
                else if (eat('-')) value -= term();
                else return value;
            }
        }

        private double term() {
            double value = power();
            while (true) {
                if (eat('*')) value *= power();
                else if (eat('/')) {
                    double divisor = power();
                    // The comparison is also true for -0.0, so both signed zeros are refused.
                    if (divisor == 0.0) throw new FormulaException("division by zero");
                    value /= divisor;
                } else if (eat('%')) {
                    double divisor = power();
                    if (divisor == 0.0) throw new FormulaException("division by zero");
                    // Java's remainder keeps the sign of the dividend: -7 % 3 gives -1.
                    value %= divisor;
                } else return value;
            }
        }

        private double power() {
            // The base comes from unary, so a leading minus binds tighter than ^: "-2^2" gives 4,
            // and "2^-1" gives 0.5.
            double base = unary();
            if (eat('^')) {
                // The exponent is parsed by calling power again, which makes ^ right-associative:
                // 2^3^2 is 2^9 = 512.
                double exponent = power();
                double result = Math.pow(base, exponent);
                if (!Double.isFinite(result)) {
                    // Also raised for infinite results: 10^400 and 0^-1 both give Infinity.
                    throw new FormulaException("^ produced a non-number (negative base with a fraction?)");
                }
                return result;
            }
            return base;
        }

        private double unary() {
            skipSpace();
            // Signs can repeat: "--3" recurses twice and gives 3.
            if (eat('+')) return unary();
            if (eat('-')) return -unary();
            return primary();
        }

        private double primary() {
            skipSpace();
            if (atEnd()) throw new FormulaException("the formula ends too early");
            if (eat('(')) {
                double value = expression();
                if (!eat(')')) throw new FormulaException("missing \")\"");
                return value;
            }
            char c = s.charAt(i);
            // A leading dot starts a number, so ".5" is read as 0.5.
            if (Character.isDigit(c) || c == '.') return number();
            if (Character.isLetter(c) || c == '_') return name();
            throw new FormulaException("unexpected \"" + c + "\"");
        }

        private double number() {
            int start = i;
            while (!atEnd() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) i++;
            // An exponent is consumed only when digits follow, as in "2e3" = 2000 or "1.5E-2" =
            // 0.015.
            if (!atEnd() && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
                int save = i++;
                if (!atEnd() && (s.charAt(i) == '+' || s.charAt(i) == '-')) i++;
                if (!atEnd() && Character.isDigit(s.charAt(i))) {
                    while (!atEnd() && Character.isDigit(s.charAt(i))) i++;
                } else {
                    // Without digits the 'e' is given back, so "2e" parses as 2 and eval then
                    // reports the leftover "e".
                    i = save;
                }
            }
            // The scan accepts any run of digits and dots, so "1.2.3" gets this far and the parse
            // failure becomes a "not a number" error.
            try {
                return Double.parseDouble(s.substring(start, i));
            } catch (NumberFormatException e) {
                throw new FormulaException("\"" + s.substring(start, i) + "\" is not a number");
            }
        }

        private double name() {
            int start = i;
            while (!atEnd() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) i++;
            // Names are case-insensitive: "PI", "Sin" and "T" work like their lowercase forms.
            String name = s.substring(start, i).toLowerCase(Locale.ROOT);

            skipSpace();
            // A name followed by "(" is always treated as a call, so "t(2)" is reported as an
            // unknown function and is not read as t times 2.
            if (eat('(')) return call(name, arguments(name));

            return switch (name) {
                case "t" -> t;
                case "e" -> Math.E;
                case "pi" -> Math.PI;
                default -> throw new FormulaException("unknown name \"" + name
                        + "\" (use t, e, pi or a function)");
            };
        }

        private double[] arguments(String function) {
            List<Double> values = new ArrayList<>();
            skipSpace();
            // Empty brackets such as "sqrt()" are refused; otherwise at least one comma-separated
            // argument is parsed.
            if (eat(')')) throw new FormulaException("\"" + function + "\" needs a value");
            values.add(expression());
            while (eat(',')) values.add(expression());
            if (!eat(')')) throw new FormulaException("missing \")\" after \"" + function + "(\"");

            double[] args = new double[values.size()];
            for (int k = 0; k < args.length; k++) args[k] = values.get(k);
            return args;
        }

        /**
         * The arguments are evaluated before the name is checked, so "foo(1/0)" reports division
         * by zero rather than an unknown function.
         */
        private double call(String function, double[] args) {
            return switch (function) {
                case "exp" -> {
                    need(function, args, 1);
                    yield Math.exp(args[0]);
                }
                // "ln" is accepted as another name for log, the natural logarithm.
                case "log", "ln" -> {
                    need(function, args, 1);
                    if (args[0] <= 0.0) throw new FormulaException("log of a number that is not positive");
                    yield Math.log(args[0]);
                }
                case "sqrt" -> {
                    need(function, args, 1);
                    if (args[0] < 0.0) throw new FormulaException("sqrt of a negative number");
                    yield Math.sqrt(args[0]);
                }
                case "abs" -> {
                    need(function, args, 1);
                    yield Math.abs(args[0]);
                }
                case "sign" -> {
                    need(function, args, 1);
                    yield Math.signum(args[0]);
                }
                case "floor" -> {
                    need(function, args, 1);
                    yield Math.floor(args[0]);
                }
                case "ceil" -> {
                    need(function, args, 1);
                    yield Math.ceil(args[0]);
                }
                case "round" -> {
                    need(function, args, 1);
                    // Math.round gives a long, which is widened back to double; halves round up,
                    // so round(-2.5) is -2.
                    yield Math.round(args[0]);
                }
                case "sin" -> {
                    need(function, args, 1);
                    yield Math.sin(args[0]);
                }
                case "cos" -> {
                    need(function, args, 1);
                    yield Math.cos(args[0]);
                }
                case "tan" -> {
                    need(function, args, 1);
                    yield Math.tan(args[0]);
                }
                case "min" -> {
                    if (args.length == 0) throw new FormulaException("min needs a value");
                    double value = args[0];
                    // The scan starts from the first argument and compares it again, which leaves
                    // the result unchanged: min(3, 1, 2) gives 1.
                    for (double a : args) value = Math.min(value, a);
                    yield value;
                }
                case "max" -> {
                    if (args.length == 0) throw new FormulaException("max needs a value");
                    double value = args[0];
                    for (double a : args) value = Math.max(value, a);
                    yield value;
                }
                default -> throw new FormulaException("unknown function \"" + function + "\"");
            };
        }

        private void need(String function, double[] args, int count) {
            // Fixed-arity functions require exactly count values, so "abs(1, 2)" fails with "abs
            // takes 1 value(s)".
            if (args.length != count) {
                throw new FormulaException(function + " takes " + count + " value(s)");
            }
        }
    }
}
