// Stand-in for one of the material library's circular-reveal views (obfuscated name), the
// superclass of c.b.a.a.z.e; nothing of it is called.
package c.b.a.a.k;

public class b_2 {
}
