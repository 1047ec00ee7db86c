/*
 * Immutable holder of four strings with no setters. The constructor takes them as nome, tranciato,
 * profilo, marca, which is not the field declaration order.
 */
package it.bradavel.mysilca.model;

public class Chiave {

    private String marca;
    private String nome;
    private String profilo;
    private String tranciato;

    public Chiave(String nome, String tranciato, String profilo, String marca) {
        this.nome=nome;
        this.tranciato=tranciato;
        this.profilo=profilo;
        this.marca=marca;
    }

    public String getMarca() {
        return marca;
    }

    public String getNome() {
        return nome;
    }

    public String getProfilo() {
        return profilo;
    }

    public String getTranciato() {
        return tranciato;
    }
}
