/*
 * Assembles PairingViewModel from sixteen injected dependencies: fourteen use cases, the pairing
 * repository and the cryptography service. create stores one provider for each. Each get call
 * resolves all sixteen and forwards them through newInstance to the view model constructor. The
 * same parameter order runs through the fields, constructor, create, get and newInstance, so any
 * new dependency must be added at the same position in all five places. PairingRepository and
 * CryptographyService also feed SendEncryptedMessageUseCase_Factory, so the view model reaches
 * them both directly and through the send use case.
 */
package com.galmevo.everus.presentation.viewmodel;

import com.galmevo.everus.domain.crypto.CryptographyService;
import com.galmevo.everus.domain.repository.PairingRepository;
import com.galmevo.everus.domain.usecase.CancelPairingUseCase;
import com.galmevo.everus.domain.usecase.DeleteAllMessagesUseCase;
import com.galmevo.everus.domain.usecase.DeleteMessageUseCase;
import com.galmevo.everus.domain.usecase.ExportMessagesUseCase;
import com.galmevo.everus.domain.usecase.GenerateIdentityUseCase;
import com.galmevo.everus.domain.usecase.GetOwnDeviceIdUseCase;
import com.galmevo.everus.domain.usecase.ImportMessagesUseCase;
import com.galmevo.everus.domain.usecase.LoadRelationshipUseCase;
import com.galmevo.everus.domain.usecase.ObserveChatMessagesUseCase;
import com.galmevo.everus.domain.usecase.PersistAcceptedPairingUseCase;
import com.galmevo.everus.domain.usecase.ReceiveEncryptedMessageUseCase;
import com.galmevo.everus.domain.usecase.RespondToPairingUseCase;
import com.galmevo.everus.domain.usecase.SendEncryptedMessageUseCase;
import com.galmevo.everus.domain.usecase.StartPairingUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PairingViewModel_Factory implements Factory<PairingViewModel> {
  /**
   * The sixteen provider fields below hold no resolved values; each is dereferenced anew inside
   * get, so a provider that creates fresh objects gives every view model its own copy.
   */
  private final Provider<GenerateIdentityUseCase> generateIdentityUseCaseProvider;

  private final Provider<GetOwnDeviceIdUseCase> getOwnDeviceIdUseCaseProvider;

  /**
   * Passed both here and, through the send use case factory, into SendEncryptedMessageUseCase, so
   * the view model can end up with two references to one repository or to two separate ones,
   * depending on how the provider is bound.
   */
  private final Provider<PairingRepository> pairingRepositoryProvider;

  private final Provider<StartPairingUseCase> startPairingUseCaseProvider;

  private final Provider<RespondToPairingUseCase> respondToPairingUseCaseProvider;

  private final Provider<PersistAcceptedPairingUseCase> persistAcceptedPairingUseCaseProvider;

  private final Provider<LoadRelationshipUseCase> loadRelationshipUseCaseProvider;

  private final Provider<ObserveChatMessagesUseCase> observeChatMessagesUseCaseProvider;

  private final Provider<SendEncryptedMessageUseCase> sendEncryptedMessageUseCaseProvider;

  private final Provider<ReceiveEncryptedMessageUseCase> receiveEncryptedMessageUseCaseProvider;

  private final Provider<DeleteMessageUseCase> deleteMessageUseCaseProvider;

  private final Provider<DeleteAllMessagesUseCase> deleteAllMessagesUseCaseProvider;

  private final Provider<ExportMessagesUseCase> exportMessagesUseCaseProvider;

  private final Provider<ImportMessagesUseCase> importMessagesUseCaseProvider;

  private final Provider<CancelPairingUseCase> cancelPairingUseCaseProvider;

  /**
   * Shared in the same way as the repository: the view model gets the service directly and again
   * inside the send use case, whose own provider decides if they are the same object.
   */
  private final Provider<CryptographyService> cryptoServiceProvider;

  /**
   * Private so instances come only from create. The sixteen types are all different, so moving a
   * parameter to another position without updating the call sites fails to compile rather than
   * silently swapping dependencies.
   */
  private PairingViewModel_Factory(Provider<GenerateIdentityUseCase> generateIdentityUseCaseProvider,
      Provider<GetOwnDeviceIdUseCase> getOwnDeviceIdUseCaseProvider,
      Provider<PairingRepository> pairingRepositoryProvider,
      Provider<StartPairingUseCase> startPairingUseCaseProvider,
      Provider<RespondToPairingUseCase> respondToPairingUseCaseProvider,
      Provider<PersistAcceptedPairingUseCase> persistAcceptedPairingUseCaseProvider,
      Provider<LoadRelationshipUseCase> loadRelationshipUseCaseProvider,
      Provider<ObserveChatMessagesUseCase> observeChatMessagesUseCaseProvider,
      Provider<SendEncryptedMessageUseCase> sendEncryptedMessageUseCaseProvider,
      Provider<ReceiveEncryptedMessageUseCase> receiveEncryptedMessageUseCaseProvider,
      Provider<DeleteMessageUseCase> deleteMessageUseCaseProvider,
      Provider<DeleteAllMessagesUseCase> deleteAllMessagesUseCaseProvider,
      Provider<ExportMessagesUseCase> exportMessagesUseCaseProvider,
      Provider<ImportMessagesUseCase> importMessagesUseCaseProvider,
      Provider<CancelPairingUseCase> cancelPairingUseCaseProvider,
      Provider<CryptographyService> cryptoServiceProvider) {
    this.generateIdentityUseCaseProvider = generateIdentityUseCaseProvider;
    this.getOwnDeviceIdUseCaseProvider = getOwnDeviceIdUseCaseProvider;
    this.pairingRepositoryProvider = pairingRepositoryProvider;
    this.startPairingUseCaseProvider = startPairingUseCaseProvider;
    this.respondToPairingUseCaseProvider = respondToPairingUseCaseProvider;
    this.persistAcceptedPairingUseCaseProvider = persistAcceptedPairingUseCaseProvider;
    this.loadRelationshipUseCaseProvider = loadRelationshipUseCaseProvider;
    this.observeChatMessagesUseCaseProvider = observeChatMessagesUseCaseProvider;
    this.sendEncryptedMessageUseCaseProvider = sendEncryptedMessageUseCaseProvider;
    this.receiveEncryptedMessageUseCaseProvider = receiveEncryptedMessageUseCaseProvider;
    this.deleteMessageUseCaseProvider = deleteMessageUseCaseProvider;
    this.deleteAllMessagesUseCaseProvider = deleteAllMessagesUseCaseProvider;
    this.exportMessagesUseCaseProvider = exportMessagesUseCaseProvider;
    this.importMessagesUseCaseProvider = importMessagesUseCaseProvider;
    this.cancelPairingUseCaseProvider = cancelPairingUseCaseProvider;
    this.cryptoServiceProvider = cryptoServiceProvider;
  }

  @Override
  public PairingViewModel get() {
    // Resolves the providers one after another in declaration order and builds a new
    // PairingViewModel per call. If, for example, the fifth provider (RespondToPairingUseCase)
    // throws, the first four have already been resolved, the remaining eleven are never called,
    // and no view model is created. Resolving a use case such as SendEncryptedMessageUseCase here
    // in turn triggers its own factory, which resolves its five providers.
    return newInstance(generateIdentityUseCaseProvider.get(), getOwnDeviceIdUseCaseProvider.get(), pairingRepositoryProvider.get(), startPairingUseCaseProvider.get(), respondToPairingUseCaseProvider.get(), persistAcceptedPairingUseCaseProvider.get(), loadRelationshipUseCaseProvider.get(), observeChatMessagesUseCaseProvider.get(), sendEncryptedMessageUseCaseProvider.get(), receiveEncryptedMessageUseCaseProvider.get(), deleteMessageUseCaseProvider.get(), deleteAllMessagesUseCaseProvider.get(), exportMessagesUseCaseProvider.get(), importMessagesUseCaseProvider.get(), cancelPairingUseCaseProvider.get(), cryptoServiceProvider.get());
  }

  /**
   * Static entry point that only stores the providers; no provider is invoked until get runs, so a
   * missing binding shows up when a view model is first requested, not here.
   */
  public static PairingViewModel_Factory create(
      Provider<GenerateIdentityUseCase> generateIdentityUseCaseProvider,
      Provider<GetOwnDeviceIdUseCase> getOwnDeviceIdUseCaseProvider,
      Provider<PairingRepository> pairingRepositoryProvider,
      Provider<StartPairingUseCase> startPairingUseCaseProvider,
      Provider<RespondToPairingUseCase> respondToPairingUseCaseProvider,
      Provider<PersistAcceptedPairingUseCase> persistAcceptedPairingUseCaseProvider,
      Provider<LoadRelationshipUseCase> loadRelationshipUseCaseProvider,
      Provider<ObserveChatMessagesUseCase> observeChatMessagesUseCaseProvider,
      Provider<SendEncryptedMessageUseCase> sendEncryptedMessageUseCaseProvider,
      Provider<ReceiveEncryptedMessageUseCase> receiveEncryptedMessageUseCaseProvider,
      Provider<DeleteMessageUseCase> deleteMessageUseCaseProvider,
      Provider<DeleteAllMessagesUseCase> deleteAllMessagesUseCaseProvider,
      Provider<ExportMessagesUseCase> exportMessagesUseCaseProvider,
      Provider<ImportMessagesUseCase> importMessagesUseCaseProvider,
      Provider<CancelPairingUseCase> cancelPairingUseCaseProvider,
      Provider<CryptographyService> cryptoServiceProvider) {
    return new PairingViewModel_Factory(generateIdentityUseCaseProvider, getOwnDeviceIdUseCaseProvider, pairingRepositoryProvider, startPairingUseCaseProvider, respondToPairingUseCaseProvider, persistAcceptedPairingUseCaseProvider, loadRelationshipUseCaseProvider, observeChatMessagesUseCaseProvider, sendEncryptedMessageUseCaseProvider, receiveEncryptedMessageUseCaseProvider, deleteMessageUseCaseProvider, deleteAllMessagesUseCaseProvider, exportMessagesUseCaseProvider, importMessagesUseCaseProvider, cancelPairingUseCaseProvider, cryptoServiceProvider);
  }

  /**
   * Builds the view model from already resolved objects without going through any provider, which
   * is useful when the caller controls every dependency. The argument list mirrors the
   * PairingViewModel constructor one to one and must change along with it.
   */
  public static PairingViewModel newInstance(GenerateIdentityUseCase generateIdentityUseCase,
      GetOwnDeviceIdUseCase getOwnDeviceIdUseCase, PairingRepository pairingRepository,
      StartPairingUseCase startPairingUseCase, RespondToPairingUseCase respondToPairingUseCase,
      PersistAcceptedPairingUseCase persistAcceptedPairingUseCase,
      LoadRelationshipUseCase loadRelationshipUseCase,
      ObserveChatMessagesUseCase observeChatMessagesUseCase,
      SendEncryptedMessageUseCase sendEncryptedMessageUseCase,
      ReceiveEncryptedMessageUseCase receiveEncryptedMessageUseCase,
      DeleteMessageUseCase deleteMessageUseCase,
      DeleteAllMessagesUseCase deleteAllMessagesUseCase,
      ExportMessagesUseCase exportMessagesUseCase,
      ImportMessagesUseCase importMessagesUseCase,
      CancelPairingUseCase cancelPairingUseCase, CryptographyService cryptoService) {
    return new PairingViewModel(generateIdentityUseCase, getOwnDeviceIdUseCase, pairingRepository, startPairingUseCase, respondToPairingUseCase, persistAcceptedPairingUseCase, loadRelationshipUseCase, observeChatMessagesUseCase, sendEncryptedMessageUseCase, receiveEncryptedMessageUseCase, deleteMessageUseCase, deleteAllMessagesUseCase, exportMessagesUseCase, importMessagesUseCase, cancelPairingUseCase, cryptoService);
  }
}
