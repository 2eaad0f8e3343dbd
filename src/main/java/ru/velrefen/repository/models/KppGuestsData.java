/*
 * Represents a guest entry, either a person or a car, built from a Visitor or a Transport and
 * convertible back to either. The type field records which constructor was used. Only the car path
 * creates CarData, which convertToTransport copies when present. Name, email and pass pass through
 * both conversions unchanged.
 */
package ru.velrefen.repository.models;

public class KppGuestsData {
    private Type type;
    private String name;
    private String email;
    private PassData pass;
    private CarData car;

    /**
     * Person entries keep no car data, so converting one to a Transport leaves its vehicle fields
     * unset.
     */
    KppGuestsData(Visitor visitor) {
        type = Type.HUMAN;
        name = visitor.getName();
        email = visitor.getEmail();
    }

    KppGuestsData(Transport transport) {
        type = Type.CAR;
        name = transport.getDriverName();
        email = transport.getEmail();
        car = new CarData(transport);
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public PassData getPass() {
        return pass;
    }

    /**
     * Without car data, only email, driver name and pass are set. A number not marked regular is
     * flagged as international.
     */
    public Transport convertToTransport() {
        Transport transport = new Transport();
        if (car != null) {
            transport.setId(car.getId());
            transport.setNumber(car.getNumber());
            transport.setColor(car.getColor());
            transport.setFirm(car.getModel());
            transport.setInBlackList(car.isBlocked());
            transport.setInternational(!car.isRegularNumber());
        }
        transport.setEmail(email);
        transport.setDriverName(name);
        transport.setPass(pass);
        return transport;
    }

    public Visitor convertToVisitor() {
        Visitor visitor = new Visitor();
        visitor.setEmail(email);
        visitor.setName(name);
        visitor.setPass(pass);
        return visitor;
    }

    public enum Type {
        HUMAN, CAR
    }
}
