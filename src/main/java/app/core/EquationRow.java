package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One linear relation of an equation system: the sum of coefficient times variable, plus a
 * constant, is equal to, at least or at most zero. The strength tells how firmly it must hold;
 * REQUIRED rows must hold exactly.
 */
public class EquationRow {

    public static final int EQUAL = 0;

    public static final int GREATER_OR_EQUAL = 1;

    public static final int LOWER_OR_EQUAL = 2;

    public static final int REQUIRED = Integer.MAX_VALUE;

    public final LinkedHashMap<Variable, Float> terms = new LinkedHashMap<Variable, Float>();

    public float constant;

    public int relation = EQUAL;

    public int strength = REQUIRED;

    /**
     * Adds coefficient times variable to the row; a variable whose coefficients cancel is dropped.
     */
    public EquationRow addTerm(Variable variable, float coefficient) {
        Float current = terms.get(variable);
        float sum = current == null ? coefficient : current + coefficient;
        if (sum == 0) {
            terms.remove(variable);
        } else {
            terms.put(variable, sum);
        }
        return this;
    }

    /**
     * Makes the row hold the sizes of two widgets in the ratio of their weights: each size,
     * divided by its widget's share of the total weight, is the same.
     * (endLeft - startLeft) * rightWeight / total = (endRight - startRight) * leftWeight / total.
     */
    public void setEqualWeights(float leftWeight, float totalWeight, float rightWeight,
                                Variable startLeft, Variable endLeft,
                                Variable startRight, Variable endRight) {
        float leftFactor = rightWeight / totalWeight;
        float rightFactor = leftWeight / totalWeight;
        addTerm(endLeft, leftFactor);
        addTerm(startLeft, -leftFactor);
        addTerm(endRight, -rightFactor);
        addTerm(startRight, rightFactor);
        relation = EQUAL;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Variable, Float> term : terms.entrySet()) {
            float coefficient = term.getValue();
            if (builder.length() == 0) {
                builder.append(coefficient < 0 ? "-" : "");
            } else {
                builder.append(coefficient < 0 ? " - " : " + ");
            }
            if (Math.abs(coefficient) != 1) {
                builder.append(format(Math.abs(coefficient))).append(' ');
            }
            builder.append(term.getKey());
        }
        if (constant != 0) {
            builder.append(constant < 0 ? " - " : " + ").append(format(Math.abs(constant)));
        }
        builder.append(relation == EQUAL ? " = 0" : relation == GREATER_OR_EQUAL ? " >= 0" : " <= 0");
        if (strength != REQUIRED) {
            builder.append(" @").append(strength);
        }
        return builder.toString();
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
