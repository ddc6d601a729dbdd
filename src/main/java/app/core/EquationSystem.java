package app.core;

import java.util.ArrayList;

/**
 * Collects the variables and rows of a system of linear equations and inequalities. It only
 * builds the system; solving it is left to others.
 */
public class EquationSystem {

    public final ArrayList<Variable> variables = new ArrayList<Variable>();

    public final ArrayList<EquationRow> rows = new ArrayList<EquationRow>();

    public Variable createVariable(String name) {
        Variable variable = new Variable(variables.size(), name);
        variables.add(variable);
        return variable;
    }

    /**
     * @return A new empty row, which becomes part of the system once added with addRow.
     */
    public EquationRow createRow() {
        return new EquationRow();
    }

    public void addRow(EquationRow row) {
        rows.add(row);
    }

    /**
     * a = b + margin.
     */
    public void addEquality(Variable a, Variable b, int margin, int strength) {
        addRelation(a, b, margin, EquationRow.EQUAL, strength);
    }

    /**
     * a >= b + margin.
     */
    public void addGreaterThan(Variable a, Variable b, int margin, int strength) {
        addRelation(a, b, margin, EquationRow.GREATER_OR_EQUAL, strength);
    }

    /**
     * a <= b + margin.
     */
    public void addLowerThan(Variable a, Variable b, int margin, int strength) {
        addRelation(a, b, margin, EquationRow.LOWER_OR_EQUAL, strength);
    }

    /**
     * Splits the free space around a span by the bias: the gap a - b - marginA before it and the
     * gap c - d - marginC after it are in the ratio bias : 1 - bias, so
     * (1 - bias) * (a - b - marginA) = bias * (c - d - marginC).
     */
    public void addCentering(Variable a, Variable b, int marginA, float bias,
                             Variable c, Variable d, int marginC, int strength) {
        EquationRow row = createRow();
        row.addTerm(a, 1 - bias);
        row.addTerm(b, -(1 - bias));
        row.addTerm(c, -bias);
        row.addTerm(d, bias);
        row.constant = -(1 - bias) * marginA + bias * marginC;
        row.relation = EquationRow.EQUAL;
        row.strength = strength;
        addRow(row);
    }

    private void addRelation(Variable a, Variable b, int margin, int relation, int strength) {
        EquationRow row = createRow();
        row.addTerm(a, 1);
        row.addTerm(b, -1);
        row.constant = -margin;
        row.relation = relation;
        row.strength = strength;
        addRow(row);
    }
}
