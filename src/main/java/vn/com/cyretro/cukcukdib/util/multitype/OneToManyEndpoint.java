/*
 * Final step accepting either an index-based Linker or a class-based ClassLinker.
 */
package vn.com.cyretro.cukcukdib.util.multitype;

public interface OneToManyEndpoint<T> {

    void withLinker(Linker<T> linker);

    void withClassLinker(ClassLinker<T> classLinker);
}
