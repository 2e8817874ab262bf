/*
 * Holds one role's name, user code and label read from Phone attributes.
 */
package app.bravirex.sections;

public class RoleEntry {
    public String code;
    public String label;
    public String name;
}
