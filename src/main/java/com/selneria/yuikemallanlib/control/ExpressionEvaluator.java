/*
 * Evaluates arithmetic text given as bytes in two passes. A shunting-yard pass turns infix with +
 * - * / and parentheses into a space-separated postfix string. A stack pass then reduces that
 * string to a double. * and / bind tighter than + and -, and operators of equal precedence
 * associate to the left.
 */
package com.selneria.yuikemallanlib.control;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ExpressionEvaluator {
    /**
     * Matches a whole integer or decimal token; any token that does not match is treated as an
     * operator.
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("(\\d+)|(\\d+\\.\\d+)");

    /**
     * 计算简单的4则运算表达式，如"1+2*(3+4)"
     * 无法判断异常语法表达式。
     */
    public static double evaluate(byte[] input) {
        return evalPostfix(toPostfix(input));
    }

    /**
     * 转换成后缀表达式
     */
    private static String toPostfix(byte input[]) {
        Stack<Character> stack = new Stack<Character>();
        StringBuilder buffer = new StringBuilder();

        for (byte fx : input) {
            // Each byte is read as one character, so only single-byte text is handled.
            char orng = (char) fx;
            switch (orng) {
                case '(':
                    stack.push(orng);
                    break;
                // Emits operators until the matching '(' and discards that '('.
                case ')':
                    while (stack.size() != 0) {
                        Character ch = stack.pop();
                        if (ch == '(') {
                            break;
                        } else {
                            buffer.append(' ');
                            buffer.append(ch);
                        }
                    }
                    break;
                // Pops every pending operator down to the nearest '(', since all of them have
                // equal or higher precedence. The '(' is pushed back to keep its group open. The
                // space appended after the push ends the current number.
                case '+':
                case '-':
                    while (stack.size() != 0) {
                        Character ch = stack.pop();
                        if (ch == '(') {
                            stack.push('(');
                            break;
                        } else {
                            buffer.append(' ');
                            buffer.append(ch);
                        }
                    }
                    stack.push(orng);
                    buffer.append(' ');
                    break;
                // Pops only * and /, stopping at '(', + or -, so lower-precedence operators stay
                // pending.
                case '*':
                case '/':
                    while (stack.size() != 0) {
                        Character ch = stack.pop();
                        if (ch == '(' || ch == '+' || ch == '-') {
                            stack.push(ch);
                            break;
                        } else {
                            buffer.append(' ');
                            buffer.append(ch);
                        }
                    }
                    stack.push(orng);
                    buffer.append(' ');
                    break;
                case ' ':
                    break;
                // Digits and '.' are appended with no separator, so multi-digit numbers stay
                // together. For example, "1+2*3" becomes "1 2 3 * +".
                default:
                    buffer.append(orng);
                    break;
            }
        }
        // Operators still pending are emitted last, most recently pushed first.
        while (stack.size() != 0) {
            Character ch = stack.pop();
            buffer.append(' ');
            buffer.append(ch);
        }

        return buffer.toString();
    }

    /**
     * 对后缀表达式求值
     */
    private static double evalPostfix(String expression) {
        String[] items = expression.split(" ");

        Stack<Double> stack = new Stack<Double>();
        for (String item : items) {
            item = item.trim();
            // Empty tokens from leading or doubled spaces are skipped.
            if (item.equals("")) continue;

            Matcher matcher = NUMBER_PATTERN.matcher(item);
            if (matcher.matches()) {
                stack.push(Double.parseDouble(item));
            } else {
                // The first pop is the right operand, so "8 2 -" gives 8 - 2 = 6 and "1 2 3 * +"
                // gives 7.
                double dRight = stack.pop();
                double dLeft = stack.pop();
                double dValue = applyOperator(dLeft, dRight, item);
                stack.push(dValue);
            }
        }
        // The single value left on the stack is the result.
        return stack.pop();
    }

    /**
     * 计算一个简单的表达式的值
     */
    private static double applyOperator(double left, double right, String op) {
        // An unrecognized operator yields 0; division by zero follows double rules and gives
        // Infinity or NaN.
        double result = 0;
        if (op.equals("+"))
            result = left + right;
        else if (op.equals("-"))
            result = left - right;
        else if (op.equals("*"))
            result = left * right;
        else if (op.equals("/"))
            result = left / right;

        return result;
    }
}
