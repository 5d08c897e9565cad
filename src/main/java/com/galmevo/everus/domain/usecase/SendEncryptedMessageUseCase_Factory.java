/*
 * Builds SendEncryptedMessageUseCase objects for dependency injection. create wraps five providers
 * in a factory. Each get call resolves those providers and hands the identity, relationship,
 * pairing, chat and cryptography dependencies to newInstance, which calls the use case constructor
 * in that fixed order. The factory holds nothing but the providers, so whether two use cases share
 * a repository depends only on what each Provider returns.
 */
package com.galmevo.everus.domain.usecase;

import com.galmevo.everus.domain.crypto.CryptographyService;
import com.galmevo.everus.domain.repository.ChatRepository;
import com.galmevo.everus.domain.repository.IdentityRepository;
import com.galmevo.everus.domain.repository.PairingRepository;
import com.galmevo.everus.domain.repository.RelationshipRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendEncryptedMessageUseCase_Factory implements Factory<SendEncryptedMessageUseCase> {
  /**
   * Each provider field is read on every get call, never cached here, so scoping is decided by the
   * provider passed to create.
   */
  private final Provider<IdentityRepository> identityRepositoryProvider;

  private final Provider<RelationshipRepository> relationshipRepositoryProvider;

  private final Provider<PairingRepository> pairingRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<CryptographyService> cryptoServiceProvider;

  /**
   * Private so create is the only entry point; the five arguments are stored as given, with no
   * null check.
   */
  private SendEncryptedMessageUseCase_Factory(Provider<IdentityRepository> identityRepositoryProvider,
      Provider<RelationshipRepository> relationshipRepositoryProvider,
      Provider<PairingRepository> pairingRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<CryptographyService> cryptoServiceProvider) {
    this.identityRepositoryProvider = identityRepositoryProvider;
    this.relationshipRepositoryProvider = relationshipRepositoryProvider;
    this.pairingRepositoryProvider = pairingRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.cryptoServiceProvider = cryptoServiceProvider;
  }

  @Override
  public SendEncryptedMessageUseCase get() {
    // The providers are resolved left to right in constructor order, so if an early provider
    // throws, the later ones are never called and no use case is built; every call yields a new
    // SendEncryptedMessageUseCase.
    return newInstance(identityRepositoryProvider.get(), relationshipRepositoryProvider.get(), pairingRepositoryProvider.get(), chatRepositoryProvider.get(), cryptoServiceProvider.get());
  }

  public static SendEncryptedMessageUseCase_Factory create(
      Provider<IdentityRepository> identityRepositoryProvider,
      Provider<RelationshipRepository> relationshipRepositoryProvider,
      Provider<PairingRepository> pairingRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<CryptographyService> cryptoServiceProvider) {
    return new SendEncryptedMessageUseCase_Factory(identityRepositoryProvider, relationshipRepositoryProvider, pairingRepositoryProvider, chatRepositoryProvider, cryptoServiceProvider);
  }

  /**
   * Lets callers that already hold the five dependencies skip the providers; the argument order
   * must stay identical to the use case constructor.
   */
  public static SendEncryptedMessageUseCase newInstance(IdentityRepository identityRepository,
      RelationshipRepository relationshipRepository, PairingRepository pairingRepository,
      ChatRepository chatRepository, CryptographyService cryptoService) {
    return new SendEncryptedMessageUseCase(identityRepository, relationshipRepository, pairingRepository, chatRepository, cryptoService);
  }
}
