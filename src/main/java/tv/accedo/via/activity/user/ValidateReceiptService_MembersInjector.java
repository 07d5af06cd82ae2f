/*
 * Dagger members injector that fills ValidateReceiptService's receiptUtils field: injectMembers
 * asks the provider for a value on each call and assigns it through the static injectReceiptUtils.
 */
package tv.accedo.via.activity.user;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.util.ReceiptUtils;

public final class ValidateReceiptService_MembersInjector
    implements MembersInjector<ValidateReceiptService> {
  private final Provider<ReceiptUtils> receiptUtilsProvider;

  public ValidateReceiptService_MembersInjector(Provider<ReceiptUtils> receiptUtilsProvider) {
    this.receiptUtilsProvider = receiptUtilsProvider;
  }

  public static MembersInjector<ValidateReceiptService> create(
      Provider<ReceiptUtils> receiptUtilsProvider) {
    return new ValidateReceiptService_MembersInjector(receiptUtilsProvider);
  }

  @Override
  public void injectMembers(ValidateReceiptService instance) {
    injectReceiptUtils(instance, receiptUtilsProvider.get());
  }

  public static void injectReceiptUtils(
      ValidateReceiptService instance, ReceiptUtils receiptUtils) {
    // Assigns the field directly, so it must not be private.
    instance.receiptUtils = receiptUtils;
  }
}
