package app.openchat.create2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class UserChatViewModelFactoryHolder {
  // Runtime class name of the view model, used as its lazy class key
  public static String className = "app.openchat.create2.CitySearchViewModel";

  /**
   * Static field that nothing here assigns, so it starts null.
   */
  @KeepFieldType
  public static CitySearchViewModel viewModel;
}
