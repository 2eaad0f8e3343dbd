package androidx.databinding;

/**
 * Entry mapper that DataBindingUtil creates by name. It merges the app's own mapper, which in turn
 * lists the base adapters mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ru.velrefen.DataBinderMapperImpl());
  }
}
