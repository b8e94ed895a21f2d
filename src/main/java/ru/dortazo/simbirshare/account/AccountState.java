package ru.dortazo.simbirshare.account;

/**
 * Soft-delete marker; AccountServiceImpl.account hides any account in the deleted state.
 */
public enum AccountState {
    normal,
    deleted
}
