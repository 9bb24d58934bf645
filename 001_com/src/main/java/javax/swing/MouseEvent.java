package javax.swing;

/**
 * Empty class with only the default constructor and no behaviour.
 */
public class MouseEvent{}
