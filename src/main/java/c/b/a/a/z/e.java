package c.b.a.a.z;

/**
 * Deprecated subclass that adds no members to its superclass.
 */
@Deprecated
public class e extends c.b.a.a.k.b_2 {
}
