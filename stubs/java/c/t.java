/* Stand-in for okio's Sink under the obfuscated name c.t: is an okio.Sink (com.squareup.okio:okio 1.17.2). */
package c;

public interface t extends okio.Sink {
}
