// Stand-in for the tour-guide widget's hole shape (tourguide.ntq, a fork no registry serves),
// written from the project's callers: the outline cut out of the overlay around the target view.
package tourguide.ntq;

public class Shape {
    public enum Style { CIRCLE, RECTANGLE, ROUNDED_RECTANGLE, NO_HOLE }

    private Style style = Style.CIRCLE;
    private int padding;
    private int radius = -1;
    private int cornerRadius;

    public Shape() {
    }

    public Shape(Style style) {
        this.style = style;
    }

    public Shape setStyle(Style style) {
        this.style = style;
        return this;
    }

    /** Extra space in pixels between the target's bounds and the edge of the hole. */
    public Shape setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Radius in pixels of a circle hole; without it the circle covers the target. */
    public Shape setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /** Corner radius in pixels of a rounded rectangle hole. */
    public Shape setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public Style getStyle() {
        return style;
    }

    public int getPadding() {
        return padding;
    }

    public int getRadius() {
        return radius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}
