/*
 * Keeps EFP accounts in memory in a two-level map from client key to currency pair to account.
 * Configure fills the map once, and the synchronized methods then read it or replace parts of it.
 * Lookups for a client with no entry go through accountsOf, which hands back a new empty map, so
 * hasEfpClientCcyPairAccount returns false, findAll returns an empty array and find throws. Writes
 * replace or remove a client's whole inner map, and no method changes a single pair.
 */
package com.db.abfx.cash.common.service.efp;

import com.db.abfx.cash.common.domain.efp.EfpClientCcyPairAccount;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * In-memory repository filled from Avalon configuration, one "account" child per client and
 * contract pair:
 * <pre>
 * &lt;account client="EU0000001" nodeId="DBAG" ccyPair="..." executionChargeCcy="USD"
 *          futureExecutionCharge="1.0" futureCounterpartyCode="..." futureAccountCode="..." futureAccountHolder="..."
 *          rollExecutionCharge="1.0" rollCounterpartyCode="..." rollAccountCode="..." rollAccountHolder="..."/&gt;
 * </pre>
 */
public class EfpClientCcyPairAccountRepositoryMock implements EfpClientCcyPairAccountRepository, Configurable {

    /**
     * Maps ClientPK to a Map of CcyPair to EfpClientCcyPairAccount.
     */
    private Map accountsByClientPk = new HashMap();

    /**
     * Every attribute is read with no default, so a missing one makes Avalon throw
     * ConfigurationException and stops at that child. A non-numeric charge throws
     * NumberFormatException instead. Children read before the failure stay in the map.
     */
    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] accountConfigs = configuration.getChildren("account");
        for (int i = 0; i < accountConfigs.length; i++) {
            EfpClientCcyPairAccount account = new EfpClientCcyPairAccount();
            account.setClientPK(ClientPK.valueOf(accountConfigs[i].getAttribute("client"), accountConfigs[i].getAttribute("nodeId")));
            account.setContractCcyPair(CcyPair.createCcyPair(accountConfigs[i].getAttribute("ccyPair")));
            account.setExecutionChargeCcy(Ccy.createCcy(accountConfigs[i].getAttribute("executionChargeCcy")));
            account.setFutureExecutionCharge(Double.parseDouble(accountConfigs[i].getAttribute("futureExecutionCharge")));
            account.setFutureCounterpartyCode(accountConfigs[i].getAttribute("futureCounterpartyCode"));
            account.setFutureAccountCode(accountConfigs[i].getAttribute("futureAccountCode"));
            account.setFutureAccountHolder(accountConfigs[i].getAttribute("futureAccountHolder"));
            account.setRollExecutionCharge(Double.parseDouble(accountConfigs[i].getAttribute("rollExecutionCharge")));
            account.setRollCounterpartyCode(accountConfigs[i].getAttribute("rollCounterpartyCode"));
            account.setRollAccountCode(accountConfigs[i].getAttribute("rollAccountCode"));
            account.setRollAccountHolder(accountConfigs[i].getAttribute("rollAccountHolder"));
            // Inner maps are created on first use for each client, so children for the same client
            // share one map, and a later child with the same client and pair replaces the earlier
            // one.
            Map accounts = (Map) accountsByClientPk.get(account.getClientPK());
            if (accounts == null) {
                accounts = new HashMap();
                accountsByClientPk.put(account.getClientPK(), accounts);
            }
            accounts.put(account.getContractCcyPair(), account);
        }
    }

    public synchronized boolean hasEfpClientCcyPairAccount(ClientPK clientPK, CcyPair ccyPair) {
        return accountsOf(clientPK).containsKey(ccyPair);
    }

    /**
     * Throws for an unknown client and pair rather than returning null.
     */
    public synchronized EfpClientCcyPairAccount findEfpClientCcyPairAccount(ClientPK clientPK, CcyPair ccyPair) {
        // accountsOf never returns null, so only a missing pair reaches the null check.
        EfpClientCcyPairAccount account = (EfpClientCcyPairAccount) accountsOf(clientPK).get(ccyPair);
        if (account == null) {
            throw new RuntimeException("No EFP account for " + clientPK.format() + " on " + ccyPair);
        }
        return account;
    }

    public synchronized EfpClientCcyPairAccount[] findAllEfpClientCcyPairsAccountsByClient(ClientPK clientPK) {
        // The result is a new array, so callers cannot change which accounts are stored. Its order
        // follows HashMap iteration and is not fixed.
        List accounts = new ArrayList(accountsOf(clientPK).values());
        return (EfpClientCcyPairAccount[]) accounts.toArray(new EfpClientCcyPairAccount[accounts.size()]);
    }

    /**
     * Replaces every account of the client with the given ones.
     */
    public synchronized void writeAllEfpClientCcyPairAccount(ClientPK clientPK, EfpClientCcyPairAccount[] efpClientCcyPairAccounts) {
        // Built fresh rather than merged, so pairs absent from the array are dropped. An empty
        // array leaves an empty map that reads like an unknown client. A repeated pair keeps the
        // later entry, and a null array throws at its length.
        Map accounts = new HashMap();
        for (int i = 0; i < efpClientCcyPairAccounts.length; i++) {
            accounts.put(efpClientCcyPairAccounts[i].getContractCcyPair(), efpClientCcyPairAccounts[i]);
        }
        accountsByClientPk.put(clientPK, accounts);
    }

    public synchronized void deleteAllEfpClientCcyPairAccount(ClientPK clientPK) {
        accountsByClientPk.remove(clientPK);
    }

    private Map accountsOf(ClientPK clientPK) {
        Map accounts = (Map) accountsByClientPk.get(clientPK);
        // The empty map is not stored, so anything put into it would be lost; callers here only
        // read it.
        return accounts == null ? new HashMap() : accounts;
    }
}
