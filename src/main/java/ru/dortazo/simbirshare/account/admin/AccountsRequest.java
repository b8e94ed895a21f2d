/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package ru.dortazo.simbirshare.account.admin;

public class AccountsRequest {
}
