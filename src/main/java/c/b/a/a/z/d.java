package c.b.a.a.z;

/**
 * Deprecated subclass that adds no members to its superclass.
 */
@Deprecated
public class d extends c.b.a.a.k.e.a {
}
