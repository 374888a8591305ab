/*
 * Stands in for the interface the data binding compiler would generate; the app's layouts
 * use no binding adapters, so it declares nothing.
 */
package androidx.databinding;

/**
 * Only passed through the mapper's signatures; the mapper never reads it.
 */
public interface DataBindingComponent {
}
