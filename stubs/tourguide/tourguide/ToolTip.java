// Small replacement for the unserved tooltip-tour library (written from the project's calls): the text shown beside the target of a tour step.
package tourguide.tourguide;

public class ToolTip {

    String title;
    String description;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }
}
