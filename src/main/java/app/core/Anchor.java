package app.core;

/**
 * One edge of a widget. It may be connected to an edge of another widget, at a margin, and it is
 * represented in an equation system by its variable.
 */
public class Anchor {

    public final Widget owner;

    public Anchor target;

    public int margin;

    public Variable variable;

    public Anchor(Widget owner) {
        this.owner = owner;
    }

    public int getMargin() {
        return margin;
    }
}
