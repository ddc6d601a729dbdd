package app.core;

/**
 * An unknown of an equation system, such as the position of one widget edge.
 */
public class Variable {

    public final int id;

    public final String name;

    public Variable(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
